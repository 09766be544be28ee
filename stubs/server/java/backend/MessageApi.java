// Part of the backend stand-in (see BackendServer): the message centre's paths. The "today" public
// account's navigation bar and its articles, newest first, a page at a time; the assistant's
// navigation, welcome word and the help articles it finds for a question. All are what the
// operator published (State).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MessageApi {
    static final int OPERATION_FAILED = 1006;
    static final int MAX_PAGE_SIZE = 50;

    private final BackendServer server;

    MessageApi(BackendServer server) {
        this.server = server;
    }

    void register() {
        server.api("/ass/fancy/navigationList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(server.state.naviItems);
            }
        });
        server.api("/ass/fancy/getNavigationList.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                return BackendServer.data(server.state.assistantNaviItems);
            }
        });
        server.api("/ass/helper/welcome.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) {
                JsonObject data = new JsonObject();
                data.addProperty("msgText", server.state.assistantWelcome);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/helper/search.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                String question = call.text("content");
                if (question.isEmpty()) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "请输入问题");
                }
                // The help articles whose title or keywords share a word with the question.
                JsonArray found = new JsonArray();
                for (JsonObject article : server.state.helpArticles) {
                    String words = BackendServer.textOf(article, "title") + " " + BackendServer.textOf(article, "keywords");
                    for (String word : words.split("[\\s,，]+")) {
                        if (!word.isEmpty() && (question.contains(word) || word.contains(question))) {
                            JsonObject item = new JsonObject();
                            item.addProperty("title", BackendServer.textOf(article, "title"));
                            item.addProperty("url", BackendServer.textOf(article, "url"));
                            found.add(item);
                            break;
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("msgType", 1);
                data.addProperty("msgText", found.size() == 0 ? "没有找到相关问题" : "相关问题");
                data.add("datas", found);
                return BackendServer.data(data);
            }
        });
        server.api("/ass/fancyStar/list.json", new BackendServer.Handler() {
            @Override
            public JsonObject handle(BackendServer.Call call) throws BackendServer.Failure {
                long start = call.number("start", -1);
                long pageSize = call.number("pageSize", -1);
                if (start < 0 || pageSize <= 0 || pageSize > MAX_PAGE_SIZE) {
                    throw new BackendServer.Failure(OPERATION_FAILED, "分页参数错误");
                }
                List<JsonObject> articles = new ArrayList<JsonObject>(server.state.articles);
                Collections.sort(articles, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Long.compare(BackendServer.numberOf(b, "publishTime", 0),
                                BackendServer.numberOf(a, "publishTime", 0));
                    }
                });
                JsonArray page = new JsonArray();
                for (long i = start; i < Math.min(articles.size(), start + pageSize); i++) {
                    page.add(articles.get((int) i));
                }
                JsonObject data = new JsonObject();
                data.addProperty("totalRow", articles.size());
                data.add("articles", page);
                return BackendServer.data(data);
            }
        });
    }
}
