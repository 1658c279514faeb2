package backend;

class ApiRegistration {
    static void register(Backend backend) {
    }
}
