package backend;

class ApiWaybillRecords {
    static void register(Backend backend) {
    }
}
