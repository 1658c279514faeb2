package backend;

class ApiWaybill {
    static void register(Backend backend) {
    }
}
