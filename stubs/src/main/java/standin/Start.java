// Stand-in server's entry point: sets up the mixins before any class they target is loaded.
package standin;

public final class Start {
    public static void main(String[] args) throws Exception {
        MixinSetup.setUp();
        Host.main(args);
    }
    private Start() {}
}
