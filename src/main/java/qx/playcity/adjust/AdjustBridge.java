/*
 * Static wrappers that forward calls to the Adjust SDK and keep no state between calls. Lookups
 * return the advertising id as is, or attribution as a JSON string. The tracking methods build an
 * Adjust event, ad-revenue or third-party-sharing object from their arguments, or from a JSON
 * string, and hand it to Adjust. The JSON-driven methods read the event token from a "code" field
 * and, where used, parameters from an "object" map.
 */
package qx.playcity.adjust;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.alibaba.fastjson.JSONObject;

import qx.playcity.common.JSONUtils;
import qx.playcity.common.Logger;

/** Bridge class of Adjust SDK. */
public final class AdjustBridge {

  private static final String TAG = "AdjustBridge";

  /**
   * Get Adjust's id.
   *
   * @return The id string.
   */
  public static String getAdjustID() {
    return Adjust.getAdid();
  }

  public static String getAttribution() {
    if (Logger.getEnable()) {
      Logger.i(TAG, "getAdjustAttribution");
    }

    AdjustAttribution attribution = Adjust.getAttribution();
    JSONObject json = new JSONObject();
    // An empty network, campaign or adgroup is replaced with "unknown", so all three keys carry
    // text; e.g. network "" and campaign "spring" give
    // {"network":"unknown","campaign":"spring",...}.
    json.put("network", attribution.network.isEmpty() ? "unknown" : attribution.network);
    json.put("campaign", attribution.campaign.isEmpty() ? "unknown" : attribution.campaign);
    json.put("adgroup", attribution.adgroup.isEmpty() ? "unknown" : attribution.adgroup);
    return json.toString();
  }

  public static void googleDataPermission(String eea, String adPersionalization, String adUserData) {
    if (Logger.getEnable()) {
      Logger.i(
          TAG,
          "googleDataPermission eea = "
              + eea
              + " adPersionalization = "
              + adPersionalization
              + " adUserData = "
              + adUserData);
    }

    // The null enabled flag leaves the sharing switch itself unchanged, so only the three
    // google_dma granular options below are sent.
    AdjustThirdPartySharing thirdPartySharing = new AdjustThirdPartySharing(null);

    thirdPartySharing.addGranularOption("google_dma", "eea", eea);
    thirdPartySharing.addGranularOption(
        "google_dma", "ad_personalization", adPersionalization);
    thirdPartySharing.addGranularOption("google_dma", "ad_user_data", adUserData);
    Adjust.trackThirdPartySharing(thirdPartySharing);
  }

  public static boolean trackAdRevenue(
      double revenue, String network, String unit_id, String placement) {
    if (Logger.getEnable()) {
      Logger.i(
          TAG,
          "trackAdRevenue revenue = "
              + revenue
              + " networkName = "
              + network
              + " adUnitId = "
              + unit_id
              + " placement = "
              + placement);
    }

    // The source is fixed here and the currency is fixed to USD below, so callers must pass
    // revenue already converted to US dollars.
    AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
    adRevenue.setRevenue(revenue, "USD");
    adRevenue.setAdRevenueNetwork(network);
    adRevenue.setAdRevenueUnit(unit_id);
    adRevenue.setAdRevenuePlacement(placement);

    Adjust.trackAdRevenue(adRevenue);
    // The result is true once Adjust has the object; it does not report whether Adjust accepted or
    // sent it.
    return true;
  }

  public static boolean trackCallbackId(String eventToken, String callbackId) {
    AdjustEvent event = new AdjustEvent(eventToken);
    event.setCallbackId(callbackId);
    Adjust.trackEvent(event);
    return true;
  }

  public static boolean trackCallbackParameter(String strJson) {
    JSONObject json = JSONUtils.toObject(strJson);
    String code = JSONUtils.getString(json, "code");
    AdjustEvent event = new AdjustEvent(code);

    // Each key of "object" becomes one callback parameter, with its value read as a string through
    // JSONUtils.
    JSONObject callbackParameters = json.getJSONObject("object");
    for (String key : callbackParameters.keySet()) {
      event.addCallbackParameter(key, JSONUtils.getString(callbackParameters, key));
    }
    Adjust.trackEvent(event);
    return true;
  }

  public static boolean trackEvent(String eventToken) {
    AdjustEvent adjustEvent = new AdjustEvent(eventToken);
    Adjust.trackEvent(adjustEvent);
    return true;
  }

  public static boolean trackPartnerParameter(String strJson) {
    JSONObject json = JSONUtils.toObject(strJson);
    String code = JSONUtils.getString(json, "code");
    AdjustEvent event = new AdjustEvent(code);

    // Like trackCallbackParameter, but every key of "object" is added as a partner parameter
    // instead.
    JSONObject partnerParameters = json.getJSONObject("object");
    for (String key : partnerParameters.keySet()) {
      event.addPartnerParameter(key, JSONUtils.getString(partnerParameters, key));
    }
    Adjust.trackEvent(event);
    return true;
  }

  public static boolean trackRevenue(String strJson) {
    JSONObject json = JSONUtils.toObject(strJson);
    String code = JSONUtils.getString(json, "code");
    String currencyCode = JSONUtils.getString(json, "currencyCode");
    // Expects input such as {"code":"abc","currencyCode":"EUR","value":0.99}, which becomes an
    // event with revenue 0.99 EUR.
    double value = JSONUtils.getDouble(json, "value");

    AdjustEvent event = new AdjustEvent(code);
    event.setRevenue(value, currencyCode);

    if (json.containsKey("orderId")) {
      // The order id is wrapped in braces, so "A1" is sent as "{A1}"; with no orderId key, no
      // order id is set.
      String orderId = "{" + json.getString("orderId") + "}";
      event.setOrderId(orderId);
    }

    Adjust.trackEvent(event);
    return true;
  }
}
