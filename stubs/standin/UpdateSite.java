// Stand-in for the app's update site (Pgyer's app-group API, which can't be had here): answers the
// group's builds from Data.appBuilds, the one with the highest version number marked the latest
// ("1"; the others "2"). Reached through the app's server setting like the backend.
package standin;

import static standin.BackendServer.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class UpdateSite {

    UpdateSite(BackendServer server) {
        final Data data = server.data;
        server.route("/apiv1/app/viewGroup", new BackendServer.Route() {
            @Override
            public Object handle(BackendServer.Request r) {
                Data.AppBuild latest = null;
                for (Data.AppBuild build : data.appBuilds) {
                    if (latest == null || build.versionNo > latest.versionNo) {
                        latest = build;
                    }
                }
                List<Map<String, Object>> builds = new ArrayList<>();
                for (Data.AppBuild build : data.appBuilds) {
                    builds.add(map("appVersion", build.versionName, "appVersionNo", String.valueOf(build.versionNo),
                            "appShortcutUrl", build.shortcutUrl, "appIsLastest", build == latest ? "1" : "2"));
                }
                return map("code", 0, "message", "", "data", builds);
            }
        });
    }
}
