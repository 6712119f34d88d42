/*
 * Part of the backend stand-in (see BackendStub): the birding map's sightings, answered from
 * stubs/server/data/sightings.json (hotspots with their coordinates and, per species of
 * species.json, a count for each month; the species' tags), and the species' names and pictures
 * from species.json.
 */
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;

final class MapRoutes {
    private MapRoutes() {
    }

    /** Puts the paths of SearchBirdMessage and GetCmsNameListMessage through [put]. */
    static void register(BackendStub stub, BiConsumer<String, BackendStub.Handler> put) {
        put.accept("v3/map/search_bird", call -> {
            JSONObject point = new JSONObject(call.require("point"));
            double lat = point.getDouble("latitude");
            double lng = point.getDouble("longitude");
            double range = Double.parseDouble(call.require("range"));
            JSONObject data = new JSONObject(stub.readData("sightings.json"));
            JSONObject tags = data.getJSONObject("tags");
            JSONArray hotspots = data.getJSONArray("hotspots");
            List<JSONObject> near = new ArrayList<>();
            for (int i = 0; i < hotspots.length(); i++) {
                JSONObject h = hotspots.getJSONObject(i);
                double km = distanceKm(lat, lng, h.getDouble("latitude"), h.getDouble("longitude"));
                if (km <= range) near.add(h.put("km", km));
            }
            near.sort(Comparator.comparingDouble(h -> h.optDouble("km")));
            JSONArray points = new JSONArray();
            for (JSONObject h : near) {
                JSONArray details = new JSONArray();
                int total = 0;
                JSONObject counts = h.getJSONObject("counts");
                for (java.util.Iterator<String> it = counts.keys(); it.hasNext(); ) {
                    String uid = it.next();
                    JSONArray monthly = counts.getJSONArray(uid);
                    int sum = 0;
                    for (int m = 0; m < monthly.length(); m++) sum += monthly.getInt(m);
                    total += sum;
                    details.put(new JSONObject().put("uid", uid).put("count", sum).put("monthly_count", monthly)
                            .put("tags", tags.optJSONArray(uid) == null ? new JSONArray() : tags.getJSONArray(uid)));
                }
                points.put(new JSONObject().put("bird_total_count", total).put("bird_count_details", details)
                        .put("location", new JSONObject().put("latitude", h.getDouble("latitude")).put("longitude", h.getDouble("longitude"))));
            }
            return new JSONObject().put("result", new JSONObject().put("bird_view_points", points));
        });
        put.accept("v3/cms/get_cms_name_list", call -> {
            call.require("language_code");
            String ids = new JSONArray(call.require("cms_name_ids")).toString();
            JSONArray species = new JSONObject(stub.readData("species.json")).getJSONArray("species");
            JSONArray names = new JSONArray();
            for (int i = 0; i < species.length(); i++) {
                JSONObject s = species.getJSONObject(i);
                if (!ids.contains(JSONObject.quote(s.getString("uid")))) continue;
                names.put(new JSONObject().put("uid", s.getString("uid"))
                        .put("name", new JSONObject().put("preferred_name", s.getString("common_name")).put("latin_name", s.getString("latin_name")))
                        .put("main_image", new JSONObject().put("image_url", stub.url() + s.getString("image"))));
            }
            return new JSONObject().put("cms_name_list", names);
        });
    }

    /** Great-circle distance in kilometres. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
