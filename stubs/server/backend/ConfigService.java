/*
 * The remote config and A/B test servers of the stand-in for the company's game servers (see
 * Backend). Both read what they serve from the seed: "config" ({version, updateTime, data:
 * [{k, v, t, e, g}]}) and "experiments" ({updateTime, test_devices, data: [{path, s, e, v, t,
 * p: [{k, v, t}]}]}). They answer plain JSON text, which HttpUtil.decodeData hands on as it is.
 * A request from a device whose device_id the seed lists under test_devices gets debug 1.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

final class ConfigService {

    private final Backend backend;

    ConfigService(Backend backend) {
        this.backend = backend;
        backend.route("/param/v1/", (exchange, body) -> config());
        backend.route("/abtest/v1/", (exchange, body) -> experiments(JSON.parseObject(new String(body, StandardCharsets.UTF_8))));
    }

    private JSONObject seeded(String key) throws Backend.Failure {
        JSONObject found = backend.seed.getJSONObject(key);
        if (found == null) {
            throw new Backend.Failure(404, "no " + key + " in the seed");
        }
        return found;
    }

    private byte[] config() throws Backend.Failure {
        JSONObject config = seeded("config");
        JSONObject answer = new JSONObject();
        answer.put("version", config.getLongValue("version"));
        answer.put("updateTime", config.getLongValue("updateTime"));
        answer.put("data", config.getJSONArray("data"));
        return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] experiments(JSONObject request) throws Backend.Failure {
        JSONObject experiments = seeded("experiments");
        boolean testDevice = experiments.getJSONArray("test_devices") != null
                && experiments.getJSONArray("test_devices").contains(request.getString("device_id"));
        JSONObject answer = new JSONObject();
        answer.put("code", 200);
        answer.put("updateTime", experiments.getLongValue("updateTime"));
        answer.put("debug", testDevice ? 1 : 0);
        answer.put("data", experiments.getJSONArray("data"));
        return answer.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
