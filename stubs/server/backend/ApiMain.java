package backend;

class ApiMain {
    static void register(Backend backend) {
    }
}
