package backend;

class ApiGrab {
    static void register(Backend backend) {
    }
}
