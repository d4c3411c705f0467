/*
 * Holds one relay target and turns the configuration's destination list into a map of checked
 * targets keyed by room name. Each target's app id, room and user come from the decoded third
 * segment of its relay token. The room in the token must match the room given alongside it. The
 * controller later sets serverRelayToken on these same objects before sending them.
 */
package com.qiniu.droid.rtc.engine.relay;

import android.text.TextUtils;

import com.qiniu.droid.rtc.util.Logger;
import com.qiniu.droid.rtc.util.TokenDecoder;
import com.qiniu.droid.rtc.QNMediaRelayConfiguration;
import com.qiniu.droid.rtc.QNMediaRelayInfo;
import com.qiniu.droid.rtc.QNMediaRelayState;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaRelayDestination {

    public final String appRelayToken;
    public final String appId;
    public final String roomName;
    public final String userId;
    /**
     * Null until the controller's token request for this destination succeeds.
     */
    public String serverRelayToken;
    /**
     * Mutable and starts as UNKNOWN; parsing never sets it.
     */
    public QNMediaRelayState state;

    public MediaRelayDestination(String appRelayToken, String appId, String roomName, String userId) {
        this.appRelayToken = appRelayToken;
        this.appId = appId;
        this.roomName = roomName;
        this.userId = userId;
        this.serverRelayToken = null;
        this.state = QNMediaRelayState.UNKNOWN;
    }

    public static class DestinationParser {

        /**
         * 根据客户端API传入的QNMediaRelayConfiguration.DestRoomInfoList解析并返回有效转推目标
         *
         * @param configuration QNMediaRelayConfiguration
         * @return 转推目标列表
         */
        public static Map<String, MediaRelayDestination> parseDestinations(QNMediaRelayConfiguration configuration) {
            if (configuration.getDestRoomInfoList().isEmpty()) {
                Logger.e("RTCMediaRelay", "QNMediaRelayConfiguration with empty Destination Info");
                return null;
            }

            Map<String, MediaRelayDestination> destinations = new HashMap<>();
            for (QNMediaRelayInfo roomInfo : configuration.getDestRoomInfoList()) {
                MediaRelayDestination destination = parseDestination(roomInfo);
                // One invalid entry discards the entries already parsed and makes the whole result
                // null.
                if (destination == null) {
                    return null;
                }
                // Keyed by the room name the caller gave; two entries for the same room leave only
                // the later one.
                destinations.put(roomInfo.getRoomName(), destination);
            }
            return destinations;
        }

        /**
         * 解析appToken并返回转推目标
         * <p>
         * 格式为以 ':' 分隔的三段，其中第三段解码后为
         * {"appId": "xxxx", "roomName": "xxxx", "userId": "xxxx"}
         *
         * @param destinationInfo QNMediaRelayInfo 目标
         * @return MediaRelayDestination，若appToken不合法则返回null
         */
        public static MediaRelayDestination parseDestination(QNMediaRelayInfo destinationInfo) {
            if (!TextUtils.isEmpty(destinationInfo.getRelayToken())
                    && !TextUtils.isEmpty(destinationInfo.getRoomName())) {
                // String.split drops trailing empty strings, so "a:b:" yields two parts and is
                // rejected, while "a:b:c:d" yields four and is also rejected.
                String[] parts = destinationInfo.getRelayToken().split(":");
                if (parts.length != 3) {
                    return null;
                }

                // 从appRelayToken中解析出appId和roomName
                String jsonPayload = TokenDecoder.decode(parts[2]);
                if (jsonPayload == null) {
                    Logger.e("RTCMediaRelay", "fail to parse destination QNMediaRelayInfo");
                    return null;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonPayload);

                        // Missing fields read as defaults rather than throwing; only the room name
                        // is checked afterwards.
                        String destAppId = jsonObject.optString("appId");
                        String roomName = jsonObject.optString("roomName");
                        String userId = jsonObject.optString("userId");

                        // 不应出现目标roomName与API传入目标不符的情况
                        if (!destinationInfo.getRoomName().equals(roomName)) {
                            return null;
                        }

                        // Keeps the whole token, not just its third part, since the controller
                        // sends it back in the token request URL.
                        return new MediaRelayDestination(destinationInfo.getRelayToken(), destAppId, roomName, userId);
                    } catch (JSONException e) {
                        return null;
                    }
                }
            } else {
                Logger.e("RTCMediaRelay", "QNMediaRelayInfo destination relayToken/roomName should not be null or empty");
                return null;
            }
        }
    }
}
