/*
 * Part of the backend stand-in (see BackendStub): recognition. Not a model: it picks the species of
 * stubs/server/data/species.json nearest to the uploaded file. A photo goes to the species whose
 * picture (on white) is nearest in average colour, a recording to the species whose recording is
 * nearest in dominant frequency; a picture of one flat colour and a silent recording match nothing,
 * unless the app asks to skip that check. A match is saved to the user's collection with the
 * uploaded file. The enhance request answers the picture it was sent, scaled up.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

final class RecognizeRoutes {
    private static final int CANDIDATES = 3;

    private final BackendStub stub;

    private RecognizeRoutes(BackendStub stub) {
        this.stub = stub;
    }

    static void register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        RecognizeRoutes routes = new RecognizeRoutes(stub);
        put.accept("v3/recognize/recognize", routes::recognize);
        put.accept("v3/recognize/recognize_sample", routes::sample);
        put.accept("v3/recognize/recognize_sr", routes::enhance);
    }

    private JSONObject recognize(BackendStub.Call call) throws Exception {
        byte[] file = file(call, "item_image");
        boolean audio = "1".equals(call.params.optString("data_type"));
        boolean anyway = Boolean.parseBoolean(call.params.optString("exclude_non_xx_checking"));
        double[] feature = audio ? sound(file) : colour(file);
        if (feature == null) throw new BackendStub.Failure(400, "item_image is not " + (audio ? "a WAV recording" : "a picture"));
        JSONArray names = new JSONArray();
        JSONArray probabilities = new JSONArray();
        long itemId = 0;
        // feature[last] tells a flat picture or silence: nothing to match.
        if (anyway || feature[feature.length - 1] > 0) {
            JSONArray species = new JSONObject(stub.readData("species.json")).getJSONArray("species");
            List<Object[]> near = new ArrayList<>();
            for (int i = 0; i < species.length(); i++) {
                JSONObject s = species.getJSONObject(i);
                if (audio && !s.has("sound")) continue;
                byte[] own = Files.readAllBytes(stub.dataFile(audio ? s.getString("sound") : s.getString("image")));
                double[] other = audio ? sound(own) : colour(own);
                double d = 0;
                for (int k = 0; k < feature.length - 1; k++) d += (feature[k] - other[k]) * (feature[k] - other[k]);
                near.add(new Object[]{Math.sqrt(d), s});
            }
            near.sort((a, b) -> Double.compare((double) a[0], (double) b[0]));
            List<Object[]> best = near.subList(0, Math.min(CANDIDATES, near.size()));
            double sum = 0;
            for (Object[] n : best) sum += 1 / (1 + (double) n[0]);
            for (Object[] n : best) {
                names.put(CmsRoutes.cmsName(stub, (JSONObject) n[1]));
                probabilities.put(1 / (1 + (double) n[0]) / sum);
            }
            if (!best.isEmpty()) {
                JSONObject s = (JSONObject) best.get(0)[1];
                String ext = call.params.optString("data_extension", audio ? "wav" : "jpg");
                String image = stub.uploads.keep("items/" + call.user.id + "/" + UUID.randomUUID() + "." + ext, file);
                itemId = stub.collection.save(call.user, s.getString("uid"), s.getString("common_name"), image, audio);
            }
        }
        return new JSONObject().put("item_id", itemId).put("cms_names", names).put("probabilities", probabilities)
                .put("engine_versions", new JSONObject().put("stand-in", 1));
    }

    /** The server's sample picture: the first species of its data. */
    private JSONObject sample(BackendStub.Call call) throws Exception {
        JSONObject s = new JSONObject(stub.readData("species.json")).getJSONArray("species").getJSONObject(0);
        return new JSONObject().put("item_id", 0).put("cms_name", CmsRoutes.cmsName(stub, s))
                .put("sample_image_url", stub.url() + s.getString("image"));
    }

    /** The picture it was sent at twice its size, kept with the uploads; its address. */
    private JSONObject enhance(BackendStub.Call call) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file(call, "image")));
        if (image == null) throw new BackendStub.Failure(400, "image is not a picture");
        BufferedImage big = new BufferedImage(image.getWidth() * 2, image.getHeight() * 2, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = big.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawImage(image, 0, 0, big.getWidth(), big.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(big, "png", png);
        return new JSONObject().put("url", stub.url() + stub.uploads.keep("sr/" + UUID.randomUUID() + ".png", png.toByteArray()));
    }

    private static byte[] file(BackendStub.Call call, String name) {
        byte[] file = call.files.get(name);
        if (file == null) throw new BackendStub.Failure(400, name + " is missing");
        return file;
    }

    /** Average red, green, blue of the picture on white, then its spread (0 for one flat colour); null if no picture. */
    static double[] colour(byte[] file) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file));
        if (image == null) return null;
        double[] sum = new double[3];
        double[] squares = new double[3];
        int n = image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                double alpha = (argb >>> 24) / 255.0;
                for (int c = 0; c < 3; c++) {
                    double v = ((argb >> (16 - 8 * c)) & 0xff) * alpha + 255 * (1 - alpha);
                    sum[c] += v;
                    squares[c] += v * v;
                }
            }
        }
        double spread = 0;
        for (int c = 0; c < 3; c++) {
            sum[c] /= n;
            spread = Math.max(spread, Math.sqrt(Math.max(0, squares[c] / n - sum[c] * sum[c])));
        }
        // JPEG noise on a flat picture stays below a few levels.
        return new double[]{sum[0], sum[1], sum[2], spread > 6 ? spread : 0};
    }

    /** Dominant frequency (Hz) of a PCM WAV's first second, then its loudness (0 for silence); null if no WAV. */
    static double[] sound(byte[] file) {
        ByteBuffer wav = ByteBuffer.wrap(file).order(ByteOrder.LITTLE_ENDIAN);
        if (file.length < 44 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) return null;
        int channels = 1, rate = 0, bits = 16, at = 12;
        double[] samples = null;
        while (at + 8 <= file.length && samples == null) {
            int id = wav.getInt(at), size = wav.getInt(at + 4);
            if (id == 0x20746d66) { // "fmt "
                channels = wav.getShort(at + 10);
                rate = wav.getInt(at + 12);
                bits = wav.getShort(at + 22);
            } else if (id == 0x61746164) { // "data"
                int frame = channels * bits / 8;
                int n = Math.min(Math.min(size, file.length - at - 8) / frame, rate);
                samples = new double[n];
                for (int i = 0; i < n; i++) {
                    int p = at + 8 + i * frame;
                    samples[i] = bits == 8 ? ((file[p] & 0xff) - 128) / 128.0 : wav.getShort(p) / 32768.0;
                }
            }
            at += 8 + size + (size & 1);
        }
        if (samples == null || rate == 0) return null;
        double energy = 0;
        for (double s : samples) energy += s * s;
        double rms = Math.sqrt(energy / Math.max(1, samples.length));
        // Goertzel power at each 10 Hz from 100 Hz up to 4 kHz (the species' recordings are 8 kHz).
        double best = 0, bestPower = -1;
        for (double f = 100; f <= Math.min(4000, rate / 2.0); f += 10) {
            double k = 2 * Math.cos(2 * Math.PI * f / rate), s1 = 0, s2 = 0;
            for (double s : samples) {
                double s0 = s + k * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - k * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = f;
            }
        }
        return new double[]{best, rms > 0.01 ? rms : 0};
    }
}
