/*
 * Turns the user's pick from a list of map-app labels into a VIEW intent carrying that app's
 * navigation URI, and launches it through the given Context. Each branch matches one fixed label
 * and builds its own URI scheme and coordinate order. Two branches resolve a start point from
 * either fromPoint or the device's last known network location. Any exception in any branch falls
 * back to web directions inside WebViewActivity.
 */
package com.evsaza.bestface.order;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.widget.Toast;

import com.evsaza.bestface.WebViewActivity;
import com.evsaza.bestface.cleantask.MenuDialogUtils;
import com.evsaza.utils.a.CoordinateUtils;
import com.evsaza.utils.a.GeoPoint;

import java.util.List;

final class MapNavigationListener implements MenuDialogUtils.IndexSelectListener {

    final List appNames;
    final GeoPoint startPoint;
    final Context context;
    final GeoPoint fromPoint;
    final GeoPoint toPoint;
    final String destName;

    MapNavigationListener(List appNames, GeoPoint startPoint, Context context,
            GeoPoint fromPoint, GeoPoint toPoint, String destName) {
        this.appNames = appNames;
        this.startPoint = startPoint;
        this.context = context;
        this.fromPoint = fromPoint;
        this.toPoint = toPoint;
        this.destName = destName;
    }

    @Override
    public void onItemSelected(int position) {
        try {
            // The label at position picks the branch. A label that none of the four branches match
            // does nothing, and an out-of-range position throws into the fallback below.
            String appName = (String) appNames.get(position);
            Intent intent = new Intent("android.intent.action.VIEW");
            if (appName.equals("百度地图")) {
                // The destination here is startPoint, sent as "lat,lng" and tagged
                // coord_type=bd09ll.
                intent.setData(
                        Uri.parse(
                                "bdapp://map/direction?destination="
                                        + startPoint.getLatitude() + ","
                                        + startPoint.getLongitude()
                                        + "&mode=driving&coord_type=bd09ll"));
                context.startActivity(intent);
            } else if (appName.equals("高德地图")) {
                GeoPoint from = null;

                // Without a supplied fromPoint, the network provider's last known fix is used and
                // passed through wgs84ToGcj02; a supplied fromPoint goes through bd09ToGcj02
                // instead. If the lookup throws or returns no location, the exception lands in the
                // catch fallback.
                if (fromPoint == null) {
                    LocationManager locationManager = (LocationManager) context
                            .getSystemService(Context.LOCATION_SERVICE);
                    Location location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    from = CoordinateUtils.wgs84ToGcj02(new GeoPoint(location
                            .getLatitude(), location.getLongitude()));
                } else {
                    from = CoordinateUtils.bd09ToGcj02(fromPoint);
                }

                // Latitude comes first here: a start at latitude 31.2, longitude 121.4 gives
                // "31.2,121.4". destName is percent-encoded so characters such as & or spaces
                // don't split the query.
                String fromString = from.getLatitude() + ","
                        + from.getLongitude();
                intent.setData(
                        Uri.parse(
                                "wechatnav://type=nav&fromcoord=" + fromString
                                        + "&tocoord=" + toPoint.getLatitude()
                                        + "," + toPoint.getLongitude() + "&to="
                                        + Uri.encode(destName)));
                context.startActivity(intent);
            } else if (appName.equals("腾讯地图")) {
                GeoPoint from = null;

                // Same start-point resolution as in the branch above.
                if (fromPoint == null) {
                    LocationManager locationManager = (LocationManager) context
                            .getSystemService(Context.LOCATION_SERVICE);
                    Location location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    from = CoordinateUtils.wgs84ToGcj02(new GeoPoint(location
                            .getLatitude(), location.getLongitude()));
                } else {
                    from = CoordinateUtils.bd09ToGcj02(fromPoint);
                }

                // This scheme takes longitude first, so the same start gives "121.4,31.2", and
                // toPoint is swapped the same way.
                String fromString = from.getLongitude() + ","
                        + from.getLatitude();
                intent.setData(
                        Uri.parse(
                                "sosomap://type=nav&fromcoord=" + fromString
                                        + "&tocoord="
                                        + toPoint.getLongitude() + ","
                                        + toPoint.getLatitude()
                                        + "&from=我的位置" + "&to=" + Uri.encode(destName)));
                context.startActivity(intent);
            } else if (appName.equals("谷歌地图(网页)")) {
                // Web directions open in the in-app WebViewActivity, so no external app is needed;
                // 13z sets the map zoom in the URL.
                WebViewActivity.open(
                        context,
                        null,
                        "http://www.google.cn/maps/dir//" + Uri.encode(destName) + "/@"
                                + toPoint.getLatitude() + ","
                                + toPoint.getLongitude() + ",13z", false);
            }
        } catch (Exception e) {
            // Any exception above ends here, such as ActivityNotFoundException when no installed
            // app handles the scheme. The user is told, and web directions open with only the
            // encoded destination name and no coordinates.
            Toast.makeText(context, "未找到可用的地图客户端，使用谷歌地图(网页)为你导航",
                    Toast.LENGTH_LONG).show();
            WebViewActivity.open(context, null,
                    "http://www.google.cn/maps/dir//" + Uri.encode(destName), true);
        }
    }
}
