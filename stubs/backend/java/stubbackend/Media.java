/*
 * Stand-in for the app's backend: generated media for the seed content (the real service kept
 * pictures and sound on a file store): placeholder PNG pictures drawn from a name, and short WAV
 * tones, plus the content type of uploaded bytes.
 */
package stubbackend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
    private Media() {
    }

    /** A w x h PNG: a colour picked from the name, with a lighter disc in the middle. */
    static byte[] png(String name, int w, int h) {
        int hash = name.hashCode();
        int r = 60 + (hash & 0x7f), g = 120 + ((hash >> 8) & 0x7f), bl = 90 + ((hash >> 16) & 0x7f);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        double cx = w / 2.0, cy = h / 2.0, rad = Math.min(w, h) / 3.0;
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                boolean in = (x - cx) * (x - cx) + (y - cy) * (y - cy) < rad * rad;
                raw.write(in ? Math.min(255, r + 80) : r);
                raw.write(in ? Math.min(255, g + 80) : g);
                raw.write(in ? Math.min(255, bl + 80) : bl);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(zipped)) {
                z.write(raw.toByteArray());
            }
            chunk(out, "IDAT", zipped.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A mono 16 kHz 16-bit WAV tone of the given length, its pitch picked from the name. */
    static byte[] wav(String name, double seconds) {
        int rate = 16000;
        int n = (int) (rate * seconds);
        double freq = 330 + Math.abs(name.hashCode() % 400);
        byte[] pcm = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            double fade = Math.min(1.0, Math.min(i, n - i) / (rate * 0.05));
            short v = (short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000 * fade);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        le32(out, 36 + pcm.length);
        writeAscii(out, "WAVEfmt ");
        le32(out, 16);
        le16(out, 1); // PCM
        le16(out, 1); // mono
        le32(out, rate);
        le32(out, rate * 2);
        le16(out, 2);
        le16(out, 16);
        writeAscii(out, "data");
        le32(out, pcm.length);
        out.writeBytes(pcm);
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        out.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
    }

    private static void le32(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
        out.write(v >> 16);
        out.write(v >> 24);
    }

    private static void le16(ByteArrayOutputStream out, int v) {
        out.write(v);
        out.write(v >> 8);
    }

    /** Content type of uploaded bytes: from their signature, else the file name, else as declared. */
    static String contentType(byte[] d, String filename, String declared) {
        if (starts(d, 0, (byte) 0x89, 'P', 'N', 'G')) {
            return "image/png";
        }
        if (starts(d, 0, (byte) 0xFF, (byte) 0xD8, (byte) 0xFF)) {
            return "image/jpeg";
        }
        if (starts(d, 0, 'G', 'I', 'F', '8')) {
            return "image/gif";
        }
        if (starts(d, 0, 'R', 'I', 'F', 'F') && starts(d, 8, 'W', 'E', 'B', 'P')) {
            return "image/webp";
        }
        if (starts(d, 0, 'R', 'I', 'F', 'F') && starts(d, 8, 'W', 'A', 'V', 'E')) {
            return "audio/wav";
        }
        if (starts(d, 0, '#', '!', 'A', 'M', 'R')) {
            return "audio/amr";
        }
        if (starts(d, 4, 'f', 't', 'y', 'p')) {
            return starts(d, 8, 'M', '4', 'A') ? "audio/mp4" : "video/mp4";
        }
        if (starts(d, 0, 'I', 'D', '3') || (d.length > 1 && (d[0] & 0xFF) == 0xFF && (d[1] & 0xE0) == 0xE0)) {
            return "audio/mpeg";
        }
        String ext = filename == null || filename.lastIndexOf('.') < 0 ? ""
                : filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/wav";
            case "amr":
                return "audio/amr";
            case "m4a":
            case "aac":
                return "audio/mp4";
            case "mp4":
                return "video/mp4";
            case "txt":
                return "text/plain; charset=utf-8";
            default:
                return declared == null || declared.isBlank() ? "application/octet-stream" : declared;
        }
    }

    private static boolean starts(byte[] d, int at, int... sig) {
        if (d.length < at + sig.length) {
            return false;
        }
        for (int i = 0; i < sig.length; i++) {
            if ((d[at + i] & 0xFF) != (sig[i] & 0xFF)) {
                return false;
            }
        }
        return true;
    }
}
