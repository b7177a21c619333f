/*
 * Stand-in for the app's backend: the upload call (upFile/upOss, multipart part "file") and the
 * files this server hands out by URL: uploads and generated exports under /files/, placeholder
 * pictures under /img/, tones under /media/audio/, video covers under /media/video/.
 */
package stubbackend;

import com.google.gson.JsonObject;

import stubbackend.StubBackend.Auth;

class FileApi {
    private final StubBackend b;

    FileApi(StubBackend b) {
        this.b = b;
    }

    void register() {
        b.post("/upFile/upOss", Auth.NONE, this::upload);
        b.getPrefix("/files/", this::file);
        b.getPrefix("/img/", req -> Reply.bytes("image/png", Media.png(req.path, 160, 160)));
        b.getPrefix("/media/audio/", req -> Reply.bytes("audio/wav", Media.wav(req.path, 3.0)));
        b.getPrefix("/media/video/", this::video);
    }

    /** Keeps the bytes and answers the URL that serves them back. */
    static String save(StubBackend b, String base, String name, String type, byte[] data) {
        Store.FileItem f = new Store.FileItem();
        f.id = b.store.newId();
        f.name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (f.name.replace("_", "").replace(".", "").isEmpty()) {
            f.name = "file" + f.name;
        }
        f.contentType = type;
        f.data = data;
        b.store.files.put(f.id, f);
        return base + "files/" + f.id + "/" + f.name;
    }

    private Reply upload(Req req) {
        Req.Part part = req.part("file");
        if (part.data.length == 0) {
            return Reply.error(400, "上传的文件为空");
        }
        String name = part.filename == null || part.filename.isBlank() ? "upload" : part.filename;
        String url = save(b, req.base, name, Media.contentType(part.data, name, part.contentType), part.data);
        JsonObject o = Reply.envelope(true, "上传成功");
        o.addProperty("data", url);
        return Reply.json(200, o);
    }

    private Reply file(Req req) {
        String[] parts = req.path.split("/");
        try {
            Store.FileItem f = b.store.files.get(Integer.parseInt(parts[2]));
            if (f != null) {
                return Reply.bytes(f.contentType, f.data);
            }
        } catch (RuntimeException e) {
            // not a file id: answered below
        }
        return Reply.error(404, "文件不存在");
    }

    /**
     * Video URLs of the seed. The app asks for a cover frame the way the real file store (Aliyun
     * OSS) offers it, with ?x-oss-process=video/snapshot,...: that is answered with a generated
     * picture. The stand-in holds no video streams, so the plain URL answers 404.
     */
    private Reply video(Req req) {
        String process = req.q("x-oss-process");
        if (process != null && process.startsWith("video/snapshot")) {
            // The options after video/snapshot are ignored here, so the answer is always a 320x240
            // PNG drawn from the path, where OSS takes the frame time and size from them.
            return Reply.bytes("image/png", Media.png(req.path, 320, 240));
        }
        return Reply.error(404, "演示环境没有视频文件");
    }
}
