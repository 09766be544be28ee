// Part of the backend stand-in (see BackendServer): what the app asks for at start and after
// login: the device report and the upgrade and patch checks of the PHP service, and the
// start-up information of the backend. The releases the upgrade check offers are the operator's
// (State.releases).
package backend;

import com.google.gson.JsonObject;

class StartApi {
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
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                if (!call.has("versionCode")) {
                    throw new BackendServer.Failure(1006, "缺少版本号");
                }
                // The newest release the operator published above the installed version; it is
                // forced when that release or any release between is forced.
                long installed = call.number("versionCode", 0);
                JsonObject newest = null;
                boolean force = false;
                for (JsonObject release : server.state.releases) {
                    long code = BackendServer.numberOf(release, "versionCode", 0);
                    if (code > installed) {
                        force |= BackendServer.numberOf(release, "force", 0) == 1;
                        if (newest == null || code > BackendServer.numberOf(newest, "versionCode", 0)) {
                            newest = release;
                        }
                    }
                }
                JsonObject data = newest == null ? new JsonObject() : newest.deepCopy();
                data.addProperty("update", newest == null ? 0 : 1);
                data.addProperty("force", force ? 1 : 0);
                return BackendServer.data(data);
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
                // Whether the operator lets the user make a group broadcast.
                data.addProperty("MulBoardCast", BackendServer.numberOf(account.user, "MulBoardCast", 0));
                // The user's shop certification (ShopApi), where the certification screens start.
                JsonObject certification = ShopApi.certificationOf(ShopApi.shopOf(server.state, account));
                data.addProperty("shopCertificationStatus", BackendServer.numberOf(certification, "status", 0));
                data.addProperty("shopCertificationType", BackendServer.numberOf(certification, "type", 0));
                // The pages of the app's entries, on this server (WebApi serves them).
                for (java.util.Map.Entry<String, String> page : WebApi.PAGES.entrySet()) {
                    data.addProperty(page.getKey(), page.getValue());
                }
                return BackendServer.data(data);
            }
        });
    }
}
