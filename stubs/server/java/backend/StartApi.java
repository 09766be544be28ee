// Part of the backend stand-in (see BackendServer): what the app asks for at start and after
// login: the device report and the upgrade and patch checks of the PHP service, and the
// start-up information of the backend.
package backend;

import com.google.gson.JsonObject;

class StartApi {
    /** The newest version this stand-in offers: none newer than the app's own. */
    static final int NEWEST_VERSION_CODE = 1;

    private final BackendServer server;

    StartApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.php("/home/AppStart/index", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (call.text("deviceId").isEmpty()) {
                    throw new BackendServer.Failure(1006, "缺少设备标识");
                }
                return new JsonObject();
            }
        });
        server.php("/home/AppStart/checkUpgrade", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                int installed = call.body.has("versionCode") ? call.body.get("versionCode").getAsInt() : 0;
                JsonObject result = new JsonObject();
                result.addProperty("update", installed < NEWEST_VERSION_CODE ? 1 : 0);
                result.addProperty("force", 0);
                result.addProperty("versionCode", NEWEST_VERSION_CODE);
                return result;
            }
        });
        server.php("/home/AndroidPathStart", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // No patch is published: the newest patch is the one the app reports.
                JsonObject result = new JsonObject();
                result.addProperty("version_number",
                        call.body.has("patch_code") ? call.body.get("patch_code").getAsInt() : 0);
                result.addProperty("version_url", "");
                return result;
            }
        });
        server.php("/home/AppStart/trouble", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                // A network report of a known account: mobile (1) or wifi (2), the probe's time in ms.
                String type = call.text("network_type");
                if (!server.state.accounts.containsKey(call.text("login_account"))
                        || !("1".equals(type) || "2".equals(type)) || call.number("wait_time", -1) < 0) {
                    throw new BackendServer.Failure(MainPageApi.OPERATION_FAILED, "参数错误");
                }
                System.out.println("backend: network report of " + call.text("login_account") + ": type "
                        + type + ", dns " + call.text("equipment_dns") + ", " + call.text("wait_time") + " ms");
                return new JsonObject();
            }
        });
        server.api("/ass/initInfo.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                // The user's card (as /ass/user/info.json gives it) with the start-up values.
                State.Account account = server.me(call);
                JsonObject data = new ProfileApi(server).cardInfo(account);
                data.addProperty("times", account.loginTimes);
                data.addProperty("myInvitationCode", account.invitationCode);
                data.addProperty("circlePictureUrl", BackendServer.textOf(account.user, "circlePictureUrl"));
                return BackendServer.data(data);
            }
        });
    }
}
