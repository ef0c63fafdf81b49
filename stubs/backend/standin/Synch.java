// Stand-in backend (stubs/backend): the endpoints of module synch (app version).
package standin;

/**
 * Stand-in backend: module "synch", asked by the start-up screen (EmoneyStartUpActivity).
 * synch/appVersion?deviceType&versionId answers {"mandatory":0|1,"latestVersion":n}: 1 when the
 * versionId sent (the app's versionCode) is below the lowest version still served.
 */
final class Synch {

    /** Lowest versionCode served without a forced update, and the newest one (the manifest's is 1). */
    static final int MINIMUM_VERSION = 1;
    static final int LATEST_VERSION = 1;

    private Synch() {
    }

    static void register(Backend backend) {
        backend.register("synch/appVersion", new Endpoint() {
            @Override
            public String answer(Request request) {
                int versionId;
                try {
                    versionId = Integer.parseInt(request.required("versionId"));
                } catch (NumberFormatException e) {
                    throw new Fault("IB-0001", "Versi aplikasi tidak dikenal");
                }
                return Json.write(Json.obj(
                        "mandatory", versionId < MINIMUM_VERSION ? 1 : 0,
                        "latestVersion", LATEST_VERSION));
            }
        });
    }
}
