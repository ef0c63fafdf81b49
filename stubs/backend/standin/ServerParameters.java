// Stand-in backend (stubs/backend): the endpoints of module server (the invite-a-member parameters).
package standin;

import java.util.Map;

/**
 * Stand-in backend: module "server". server/mgmParameter (a plain GET, no session) answers the
 * invite offer from Outside (payments-outside.json): {referrerAmount, shareNote}; the share note
 * carries "?referral_code", which the app replaces with the customer's nametag.
 */
final class ServerParameters {

    private ServerParameters() {
    }

    static void register(Backend backend) {
        backend.register("server/mgmParameter", new Endpoint() {
            @Override
            public String answer(Request request) {
                return Json.write((Map<?, ?>) Outside.data().get("mgm"));
            }
        });
    }
}
