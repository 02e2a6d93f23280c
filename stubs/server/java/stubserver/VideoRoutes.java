package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.HomeRoutes.collected;
import static stubserver.HomeRoutes.withUser;
import static stubserver.StubServer.id;
import static stubserver.StubServer.o;
import static stubserver.StubServer.page;
import static stubserver.StubServer.str;

/** The video feed: list, likes, comments and reports. */
class VideoRoutes {

    /** A video as the viewer sees it: author, like and favourite state (collect type 4), attached service or goods. */
    static JsonObject view(Store st, JsonObject me, JsonObject v) {
        JsonObject c = withUser(st, v);
        int vid = id(v, "video_id");
        c.addProperty("is_thumb", me != null && st.t("video_thumbs", "id").where(x -> id(x, "video_id") == vid && id(x, "user_id") == id(me, "user_id")).size() > 0 ? 1 : 0);
        c.addProperty("is_collect", collected(st, me, 4, vid));
        JsonArray arr = new JsonArray();
        for (String k : new String[]{"skills", "goods"}) {
            JsonObject g = st.t(k, k + "_id").get(id(v, k.equals("skills") ? "video_service" : "video_goods"));
            if (g != null) arr.add(o("service_id", str(g, k + "_id"), "title", str(g, k + "_title"), "price", HomeRoutes.priceText(g.get(k + "_price")),
                    "attrname", str(g, k + "_type_name"), "type", k.equals("skills") ? 1 : 2));
        }
        c.add("arr", arr);
        return c;
    }

    static void register(StubServer s) {
        Store st = s.store;
        Store.Table videos = st.t("videos", "video_id"), thumbs = st.t("video_thumbs", "id"), comments = st.t("video_comments", "id"),
                reports = st.t("video_reports", "id");
        s.on("video/videoList", r -> {
            JsonObject me = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : videos.rows.values()) l.add(view(st, me, v));
            Collections.reverse(l);
            return page(r, l);
        });
        s.on("video/thumb", r -> {
            int me = r.uid();
            JsonObject v = videos.need(r.needInt("video_id"), "视频");
            List<JsonObject> l = thumbs.where(x -> id(x, "video_id") == id(v, "video_id") && id(x, "user_id") == me);
            if (l.isEmpty()) thumbs.add(o("video_id", v.get("video_id"), "user_id", me));
            else thumbs.remove(id(l.get(0), "id"));
            v.addProperty("thumb", thumbs.by("video_id", id(v, "video_id")).size());
            r.msg = l.isEmpty() ? "点赞成功" : "已取消点赞";
            return null;
        });
        s.on("video/addComment", r -> {
            JsonObject u = r.user(), v = videos.need(r.needInt("video_id"), "视频");
            comments.add(o("video_id", v.get("video_id"), "user_id", u.get("user_id"), "content", r.need("content"),
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            v.addProperty("comment", comments.by("video_id", id(v, "video_id")).size());
            r.msg = "评论成功";
            return null;
        });
        s.on("video/commentList", r -> {
            r.user();
            JsonObject v = videos.need(r.needInt("video_id"), "视频");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : comments.by("video_id", id(v, "video_id"))) {
                JsonObject u = st.users.get(id(c, "user_id"));
                l.add(o("user_id", id(c, "user_id"), "user_name", str(u, "user_name"), "user_icon", str(u, "user_icon"), "content", str(c, "content"), "time", str(c, "time")));
            }
            Collections.reverse(l);
            return o("count", l.size(), "info", page(r, l));
        });
        s.on("video/report", r -> {
            int me = r.uid();
            JsonObject v = videos.need(r.needInt("video_id"), "视频");
            if (reports.where(x -> id(x, "video_id") == id(v, "video_id") && id(x, "user_id") == me).size() > 0) throw new StubServer.Api(1, "您已举报过该视频");
            reports.add(o("video_id", v.get("video_id"), "user_id", me, "content", r.p("content")));
            r.msg = "举报成功，我们会尽快处理";
            return null;
        });
    }
}
