package backend;

class ApiGpsUpload {
    static void register(Backend backend) {
    }
}
