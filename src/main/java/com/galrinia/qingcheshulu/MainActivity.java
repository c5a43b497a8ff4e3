/*
 * Shows a map screen for finding and viewing shuttle lines. On start it centres the map on the
 * last known position and keeps asking for a location fix until one arrives. It loads every line
 * from the server, drawing station markers and requesting one driving route per line in a chain of
 * callbacks. It also redraws vehicle positions every 10 seconds. The two text fields feed POI
 * searches that fill a drop-down list, and the chosen start and end coordinates drive a shift
 * query. That query's first record then draws two walking legs: start to boarding station, then
 * alighting station to destination.
 */
package com.galrinia.qingcheshulu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.galrinia.adapter.SearchAdapter;
import com.galrinia.api.ApiHelper;
import com.galrinia.api.OnFailListener;
import com.galrinia.api.OnSuccessListener;
import com.galrinia.bean.AllPileInfo;
import com.galrinia.bean.BusLocation;
import com.galrinia.bean.LineInfoContent;
import com.galrinia.bean.Point;
import com.galrinia.bean.Record;
import com.galrinia.bean.Shiftinfo;
import com.galrinia.utils.EndWalkingRouteOverlay;
import com.galrinia.utils.MyDrivingRouteOverlay;
import com.galrinia.utils.MyLocationManager;
import com.galrinia.utils.StartWalkingRouteOverlay;
import com.youche.baidu.mapapi.overlayutil.WalkingRouteOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity implements OnGetPoiSearchResultListener,
        AdapterView.OnItemClickListener,View.OnClickListener,View.OnTouchListener,OnGetRoutePlanResultListener,BaiduMap.OnMarkerClickListener,MyLocationManager.LocationCallback{
    private MapView mapView;
    private BaiduMap baiduMap;
    private EditText myLocation,endLocation;
    private PoiSearch poiSearch;
    private int width,popHeight;
    /**
     * Zoom level used whenever the map is recentred, both at start-up and after each location fix.
     */
    private static int MAP_LEVEL = 17;
    /**
     * Back-press guard: set by the first back key and cleared two seconds later by the handler, so
     * only a second press inside that window leaves the screen.
     */
    private boolean exit = false;
    private SearchAdapter searchAdapter;
    private PopupWindow popupWindow = null;
    private ListView searchListView;
    /**
     * Endpoints for the shift query. The start defaults to the last known location, while the end
     * stays 0 until a POI is picked, and onClick treats a zero end as unset.
     */
    private double startLat = 0,startLng = 0,endLat = 0,endLng = 0;
    /**
     * Set by touching either text field and cleared when a suggestion is picked, so POI results
     * from programmatic setText calls do not reopen the drop-down.
     */
    private boolean isNeedShow = false;
    private Gson gson;
    private Overlay currentOverlay;
    /**
     * Vehicle markers from the latest poll; showBusIcons removes them all before drawing the next
     * batch so old positions do not pile up.
     */
    private List<Overlay> overlays = new ArrayList<>();
    private AlertDialog waitDialog;
    /**
     * Written by the location callback and read by the polling thread started in initView;
     * volatile makes the write visible to that thread's loop.
     */
    private volatile boolean locationSuccess = false;
    /**
     * Polling loop: each message fetches vehicle positions and reposts itself after 10000 ms, so
     * one update runs every 10 seconds until onDestroy removes all pending messages.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            queryBusLocation();
            mHandler.sendEmptyMessageDelayed(1, 10000);
        }
    };
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Any non-empty text, in either field, starts a city POI search for the first page of
            // matches. Results arrive in onGetPoiResult, which decides whether to show them.
            if (charSequence.length()!=0){
                poiSearch.searchInCity(new PoiCitySearchOption()
                        .city(MyLocationManager.getInstance().cityCode)
                        .keyword(charSequence.toString())
                        .pageNum(0));
            }else if (myLocation.isFocused()&&charSequence.length() == 0){
                // Clearing the start field sends the start back to the last known location.
                // Clearing the end field leaves endLat and endLng as they were.
                startLat = MyLocationManager.getInstance().getLastKnowLatLng().latitude;
                startLng = MyLocationManager.getInstance().getLastKnowLatLng().longitude;
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };
    private List<Record> records;
    /**
     * Second handler used only to clear the back-press guard. Message 1, posted 2000 ms after the
     * first back press, resets exit.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                exit = false;
            }
        }
    };
    private RoutePlanSearch routePlanSearch;
    private List<LineInfoContent> lineInfoContent;

    /**
     * walkLineIndex counts walking legs drawn for the current shift (0 means the start leg is
     * next, 1 the end leg). ov holds those overlays so a new request can erase them.
     */
    private int walkLineIndex = 0;
    private List<WalkingRouteOverlay> ov = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
    }

    /**
     * Wires up the map, the route and POI searchers, the two text fields and the buttons. It then
     * fires the line query and starts vehicle polling and location retries. The searchers must get
     * their listeners before any search is sent, or results would have nowhere to go.
     */
    private void initView() {
        mapView = findViewById(R.id.bmapView);
        if (baiduMap == null){
            baiduMap = mapView.getMap();
        }
        if (routePlanSearch == null){
            routePlanSearch = RoutePlanSearch.newInstance();
        }
        // The second call runs on the child list already shortened by the first, so it removes
        // what was originally the child at index 3.
        mapView.removeViewAt(1);
        mapView.removeViewAt(2);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        myLocation = findViewById(R.id.my_location);
        endLocation = findViewById(R.id.end_location);
        myLocation.addTextChangedListener(mTextWatcher);
        endLocation.addTextChangedListener(mTextWatcher);
        endLocation.setOnTouchListener(this);
        myLocation.setOnTouchListener(this);
        findViewById(R.id.search).setOnClickListener(this);
        findViewById(R.id.line).setOnClickListener(this);
        Display display = getWindowManager().getDefaultDisplay();
        // Integer sizing of the suggestion popup. For a 1080 x 1920 display, the width is 1080*4/5
        // = 864 and the height is 2*1920/5 = 768.
        width = display.getWidth()*4/5;
        int h = display.getHeight();
        popHeight = 2*h/5 ;
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        searchAdapter = new SearchAdapter(this);
        searchListView = new ListView(this);
        searchListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.customizationline_border));
        searchListView.setAdapter(searchAdapter);
        searchListView.setOnItemClickListener(this);

        // Requests all lines for this region with cookie 1. OnSuccess then draws stations and
        // starts the driving-route chain.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("regionId", "110000");
        ApiHelper.instance(MainActivity.this).queryFullInfos(map, new OnSuccess(1, this), new OnFailListener(1,this));
        gson = new Gson();

        // The first frame is centred on the last cached position. onLocationResult moves the map
        // and the marker again once a fresh fix arrives.
        double latitude = MyLocationManager.getInstance().getLastKnowLatLng().latitude;
        double longitude = MyLocationManager.getInstance().getLastKnowLatLng().longitude;
        setCenter(latitude,longitude,MAP_LEVEL);
        showCurrentLocationIncon(latitude, longitude);

        baiduMap.setOnMarkerClickListener(this);
        // Fetch once right away, then let mHandler repeat every 10 seconds.
        queryBusLocation();
        mHandler.sendEmptyMessageDelayed(1,10000);
        findViewById(R.id.location).setOnClickListener(this);
        findViewById(R.id.live).setOnClickListener(this);
        // Until the user picks a start POI, the shift query uses the cached location as its start.
        startLat = MyLocationManager.getInstance().getLastKnowLatLng().latitude;
        startLng = MyLocationManager.getInstance().getLastKnowLatLng().longitude;
        // Asks for a location fix every 1000 ms until onLocationResult sets locationSuccess or the
        // activity is destroyed. onLocationResult and onDestroy also stop location updates.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!locationSuccess && !isDestroyed()){
                    MyLocationManager.getInstance().startLocation(MainActivity.this);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends a vehicle-location request with the current time in milliseconds as a parameter,
     * tagged with cookie 3 so OnSuccess routes the reply to showBusIcons.
     */
    private void queryBusLocation() {
        HashMap<String,String> busMap = new HashMap<String,String>();
        busMap.put("time",String.valueOf(System.currentTimeMillis()));
        ApiHelper.instance(getApplicationContext()).busLocation(busMap, new OnSuccess(3, this),
                new OnFailListener(3, this));
    }

    /**
     * Parses every server reply with Gson and dispatches on the request cookie. 1 is the line
     * list, 2 is the shift search and 3 is vehicle positions. Any other cookie is ignored after
     * the base handling.
     */
    class OnSuccess extends OnSuccessListener{

        public OnSuccess(int cookie, Context context) {
            super(cookie, context);
        }

        @Override
        public void handleSuccessResponse(String success) {
            super.handleSuccessResponse(success);
            if (cookie == 1){
                AllPileInfo allLineInfo = gson.fromJson(success, AllPileInfo.class);
                lineInfoContent = allLineInfo.content;
                // Only the first line's route is requested here. onGetDrivingRouteResult requests
                // the rest in turn. A first line with no points is not guarded here.
                if (lineInfoContent != null && lineInfoContent.size() != 0){
                    initStationMark(lineInfoContent);
                    double startLat = lineInfoContent.get(0).points.get(0).lat;
                    double startLng = lineInfoContent.get(0).points.get(0).lon;
                    double endLat = lineInfoContent.get(0).points.get(lineInfoContent.get(0).points.size()-1).lat;
                    double endLng = lineInfoContent.get(0).points.get(lineInfoContent.get(0).points.size()-1).lon;
                    LatLng startP = new LatLng(startLat,startLng);
                    LatLng end = new LatLng(endLat,endLng);
                    searchDriveRoute(lineInfoContent.get(0).points);
                }
            }else if (cookie == 2){
                // The wait dialog opened in onClick is dismissed before the result is checked, so
                // it closes whether or not any shifts were found.
                Shiftinfo shiftinfo = gson.fromJson(success, Shiftinfo.class);
                if (waitDialog != null && waitDialog.isShowing()){
                    waitDialog.dismiss();
                }
                // Each level of the parsed reply may be missing. An empty record list gets the
                // same toast as a missing one.
                if (shiftinfo != null && shiftinfo.content != null && shiftinfo.content.records != null && shiftinfo.content.records.size() != 0){
                    records = shiftinfo.content.records;
                    showLineDialog(records);
                }else {
                    Toast.makeText(getApplicationContext(),R.string.line_notice,Toast.LENGTH_SHORT).show();
                }
            }else if(cookie == 3){
                // An empty or missing vehicle list leaves the previous markers on the map, since
                // showBusIcons is only called when there is at least one entry.
                BusLocation busLocation = gson.fromJson(success,BusLocation.class);
                if (busLocation != null && busLocation.content != null && busLocation.content.size() != 0){
                    List<BusLocation.BusLocationContent> content = busLocation.content;
                    showBusIcons(content);
                }
            }
            
        }

        /**
         * Replaces the whole vehicle layer. It removes every previous marker, then adds one marker
         * per entry, converted from GPS coordinates to the map's coordinate system.
         */
        private void showBusIcons(List<BusLocation.BusLocationContent> content) {
            if (overlays.size() != 0){
                for (int i = 0; i < overlays.size(); i++) {
                    Overlay overlay = overlays.get(i);
                    overlay.remove();
                }
                overlays.clear();
            }
            for (int i = 0; i < content.size(); i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.bus_icon,options);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                LatLng latLng = new LatLng(content.get(i).latitude, content.get(i).longitude);
                OverlayOptions overlayOptions = new MarkerOptions().position(gps2Map(latLng))
                        .icon(bitmapDescriptor);
                Overlay overlay = baiduMap.addOverlay(overlayOptions);

                // The list is cleared first, so index i always equals the current size and this
                // call appends.
                overlays.add(i,overlay);
            }
        }

        /**
         * Converts a raw GPS coordinate with the map SDK's CoordinateConverter. Vehicle positions
         * go through this, but station markers and the location marker are placed as given.
         */
        private LatLng gps2Map(LatLng gps){

            CoordinateConverter converter  = new CoordinateConverter();

            converter.coord(gps);

            converter.from(CoordinateConverter.CoordType.GPS);

            return converter.convert();

        }
        /**
         * Shows only the first record: boarding and alighting station names, plus the walking
         * distance in metres to each. The addresses are copied from the two text fields.
         */
        private void showLineDialog(final List<Record> records) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.uicomp_message_dialog);
            View dialogView = View.inflate(MainActivity.this, R.layout.download_dialog, null);
            TextView start_address = dialogView.findViewById(R.id.start_address);
            TextView start_distance = dialogView.findViewById(R.id.start_distance);
            TextView start_station = dialogView.findViewById(R.id.start_station);
            TextView end_address = dialogView.findViewById(R.id.end_address);
            TextView end_distance = dialogView.findViewById(R.id.end_distance);
            TextView end_station = dialogView.findViewById(R.id.end_station);
            start_address.setText(myLocation.getText().toString().trim());
            end_address.setText(endLocation.getText().toString().trim());
            start_distance.setText("步行："+records.get(0).startDistance+"米");
            end_distance.setText("步行："+records.get(0).endDistance+"米");
            start_station.setText(records.get(0).getOnStationName);
            end_station.setText(records.get(0).getOffStationName);
            // show() creates the dialog before its content is swapped in. Back and outside taps
            // are disabled, so the two buttons are the only way out.
            final AlertDialog alertDialog= builder.show();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setContentView(dialogView);
            alertDialog.show();
            dialogView.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            dialogView.findViewById(R.id.btn_show).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resets the leg counter and erases the walking overlays of any earlier shift
                    // before starting a new pair. searchWalkRoute needs walkLineIndex at 0 to
                    // request the start leg.
                    walkLineIndex = 0;
                    if (ov.size() != 0){
                        for (int i = 0; i < ov.size(); i++) {
                            WalkingRouteOverlay walkingRouteOverlay = ov.get(i);
                            walkingRouteOverlay.removeFromMap();
                        }
                        ov.clear();
                    }

                    searchWalkRoute(records);
                    alertDialog.dismiss();

                }
            });
        }
    }
    /**
     * Error handler used only by the shift search. On cookie 2 it closes the wait dialog. The line
     * and vehicle requests use the base OnFailListener directly.
     */
    class OnFail extends OnFailListener{

        public OnFail(int cookie) {
            super(cookie);
        }

        @Override
        public void handleErrorResponse(VolleyError error) {
            super.handleErrorResponse(error);
            if (cookie == 2 && waitDialog != null && waitDialog.isShowing()){
                waitDialog.dismiss();
            }
        }
    }
    /**
     * Keeps a single location marker by removing the previous overlay before adding the new one.
     */
    private void showCurrentLocationIncon(double  mCurrentLat, double  mCurrentLon) {
        if (currentOverlay != null){
            currentOverlay.remove();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.icon_geo,options);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        OverlayOptions overlayOptions = new MarkerOptions().position(new LatLng(mCurrentLat,mCurrentLon))
                .icon(bitmapDescriptor);
        currentOverlay = baiduMap.addOverlay(overlayOptions);
    }

    /**
     * Only station markers carry extraInfo, so clicks on vehicle or location markers just hide the
     * info window. A station with no image URL shows a toast; otherwise its image opens in a
     * dialog.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        baiduMap.hideInfoWindow();
        Bundle extraInfo = marker.getExtraInfo();
        if (extraInfo != null) {
            String stringUrl = extraInfo.getString("smallImgUrl");
            if (stringUrl == null || TextUtils.isEmpty(stringUrl)){
                Toast.makeText(this,R.string.no_image,Toast.LENGTH_SHORT).show();
            }else {
                showImageDialog(stringUrl);
            }

        }
        return false;
    }

    /**
     * Loads the station image from the URL into the dialog's ImageView with xUtils BitmapUtils.
     * The dialog cannot be cancelled by back or an outside tap; tapping the image closes it.
     */
    private void showImageDialog(String stringUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.uicomp_message_dialog);
        View view = View.inflate(MainActivity.this, R.layout.live_action_dialog, null);
        BitmapUtils bitmapUtils = new BitmapUtils(MainActivity.this);
        ImageView live_icon = view.findViewById(R.id.live_icon);
        bitmapUtils.display(live_icon,stringUrl);
        final AlertDialog alertDialog= builder.show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setContentView(view);
        alertDialog.show();
        live_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Forwards lifecycle events to the MapView, as the Baidu map SDK requires of its host
     * activity.
     */
    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    /**
     * Tears down the map and both searchers, stops vehicle polling and location updates, and
     * closes any open wait dialog. The location retry thread exits on its own once isDestroyed()
     * turns true.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        poiSearch.destroy();
        routePlanSearch.destroy();
        mHandler.removeCallbacksAndMessages(null);
        MyLocationManager.getInstance().stopLocation(this);
        if (waitDialog != null && waitDialog.isShowing()){
            waitDialog.dismiss();
        }
    }

    /**
     * The drop-down opens only after a user touch set isNeedShow. The list is filled from the page
     * of POIs returned by the keyword search.
     */
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR&&isNeedShow){
            showPopWindow();
            searchAdapter.refreshDada(poiResult.getAllPoi());
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }
    /**
     * The popup is built lazily and reused while it lives. onItemClick nulls it, so the next
     * search builds a fresh one.
     */
    private void showPopWindow(){
        if (popupWindow == null){
            popupWindow = new PopupWindow(this,null,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(popHeight);
            popupWindow.setWidth(width);
            popupWindow.setContentView(searchListView);
            popupWindow.setOutsideTouchable(true);

        }
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Whichever field has focus anchors the list, the same rule onItemClick uses to decide
        // start or end.
        if (myLocation.isFocused()){
            popupWindow.showAsDropDown(myLocation);
        }else {
            popupWindow.showAsDropDown(endLocation);
        }

    }

    /**
     * The first back press only arms the exit flag and shows a toast. Any other key, or a second
     * back press within 2000 ms, goes to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK&&exit == false){
            exit = true;
            handler.sendEmptyMessageDelayed(1,2000);
            Toast.makeText(this,getResources().getString(R.string.exit),Toast.LENGTH_SHORT).show();
        }else  {
            return super.onKeyUp(keyCode, event);
        }
        return true;
    }


    /**
     * Applies the chosen POI to whichever field has focus. For the start field it sets startLat
     * and startLng; otherwise it sets the destination coordinates.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        popupWindow.dismiss();
        // Cleared before setText, because setText fires onTextChanged and starts a new POI search.
        // With isNeedShow false, that result does not reopen the list.
        isNeedShow = false;
        popupWindow = null;
        PoiInfo poiInfo = (PoiInfo) searchAdapter.getItem(i);
        if (myLocation.isFocused()){
            myLocation.setText(poiInfo.name);
            startLat = poiInfo.location.latitude;
            startLng = poiInfo.location.longitude;

        }else {
            endLocation.setText(poiInfo.name);
            endLat = poiInfo.location.latitude;
            endLng = poiInfo.location.longitude;
        }
    }

    /**
     * Dispatches the four buttons: shift search, a fresh location request, and two pages opened in
     * H5Activity with different relative paths.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search){
            // Only the destination is checked, because the start always has a value (the cached
            // location or a picked POI). A 0 latitude or longitude counts as not chosen.
            if (endLat == 0 || endLng == 0 || TextUtils.isEmpty(endLocation.getText().toString())){
                Toast.makeText(this,R.string.start_end,Toast.LENGTH_SHORT).show();
            }else {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.uicomp_message_dialog);
                View waitDialogView = View.inflate(MainActivity.this, R.layout.wait_dialog, null);
                this.waitDialog = builder.show();
                this.waitDialog.setCancelable(true);
                this.waitDialog.setCanceledOnTouchOutside(true);
                this.waitDialog.setContentView(waitDialogView);
                this.waitDialog.show();
                searchShift();
            }
        }else if (view.getId() == R.id.location){
            MyLocationManager.getInstance().startLocation(MainActivity.this);
        }else if (view.getId() == R.id.live){
            Intent intent = new Intent(this,H5Activity.class);
            intent.putExtra("webUrl","/static/galrinia/index.html");
            startActivity(intent);
        }else if (view.getId() == R.id.line){
            Intent intent = new Intent(this,H5Activity.class);
            intent.putExtra("webUrl","/static/galrinia/line.html");
            startActivity(intent);
        }
    }

    /**
     * Sends the current start and end coordinates with a fixed page of up to 100 results from
     * index 0. Cookie 2 routes the reply to showLineDialog, and failures go to OnFail.
     */
    private void searchShift() {
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("regionId", "110000");
        map.put("startLat", String.valueOf(startLat));
        map.put("startLon", String.valueOf(startLng));
        map.put("endLat", String.valueOf(endLat));
        map.put("endLon", String.valueOf(endLng));
        map.put("pageSize", String.valueOf(100));
        map.put("startIndex", String.valueOf(0));
        ApiHelper.instance(this).searchShift(map,new OnSuccess(2, this),new OnFail(2));
    }

    /**
     * Marks that the user is editing, so the next POI result may open the drop-down. Returning
     * false lets the EditText handle the touch as usual.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        isNeedShow = true;
        return false;
    }

    /**
     * Second half of the walking-leg chain. Leg 0 is drawn as a start-style overlay and leg 1 as
     * an end-style overlay, both from the first route line. A failed or empty result leaves the
     * counter unchanged, so no further leg is requested.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (walkingRouteResult == null || walkingRouteResult.error != SearchResult.ERRORNO.NO_ERROR){
        }else {
            List<WalkingRouteLine> walkingRouteLines = walkingRouteResult.getRouteLines();
            WalkingRouteOverlay myWalkingOverlay;
            if (walkLineIndex == 0){
                myWalkingOverlay = new StartWalkingRouteOverlay(baiduMap);
            }else {
                myWalkingOverlay = new EndWalkingRouteOverlay(baiduMap);
            }
            ov.add(myWalkingOverlay);
            myWalkingOverlay.setData(walkingRouteLines.get(0));
            myWalkingOverlay.addToMap();
            walkLineIndex ++;
            // After the first leg the counter is 1, so searchWalkRoute requests the second leg.
            // After the second leg it is 2, and the chain stops.
            if (walkLineIndex == 1){
                searchWalkRoute(records);
            }
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

    }

    private int driveLineIndex = 0;
    /**
     * Continues the driving-route chain one line at a time: it draws the result's first route,
     * then requests the next line. An error result stops the chain at that line.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR){
        }else {
            List<DrivingRouteLine> drivingRouteLines = drivingRouteResult.getRouteLines();
            MyDrivingRouteOverlay myDrivingOverlay = new MyDrivingRouteOverlay(baiduMap);
            myDrivingOverlay.setData(drivingRouteLines.get(0));
            myDrivingOverlay.addToMap();
            driveLineIndex ++;
            if (driveLineIndex < lineInfoContent.size()){
                double startLat = lineInfoContent.get(driveLineIndex).points.get(0).lat;
                double startLng = lineInfoContent.get(driveLineIndex).points.get(0).lon;
                double endLat = lineInfoContent.get(driveLineIndex).points.get(lineInfoContent.get(driveLineIndex).points.size()-1).lat;
                double endLng = lineInfoContent.get(driveLineIndex).points.get(lineInfoContent.get(driveLineIndex).points.size()-1).lon;
                LatLng startP = new LatLng(startLat,startLng);
                LatLng end = new LatLng(endLat,endLng);
                searchRoute(lineInfoContent.get(driveLineIndex).points);
            }
        }
    
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

    }

    /**
     * The first fix ends the retry loop through locationSuccess and stops updates, then recentres
     * the map and moves the location marker. A later tap on the location button starts updates
     * again, and this callback stops them once more.
     */
    @Override
    public void onLocationResult() {
        locationSuccess = true;
        MyLocationManager.getInstance().stopLocation(MainActivity.this);
        LatLng lastKnowLatLng = MyLocationManager.getInstance().getLastKnowLatLng();
        setCenter(lastKnowLatLng.latitude,lastKnowLatLng.longitude,MAP_LEVEL);
        showCurrentLocationIncon(lastKnowLatLng.latitude,lastKnowLatLng.longitude);
    }

    /**
     * Builds a driving request along a line's points: the first point is the origin, the last is
     * the destination, and every point between is a pass-by node. For 4 points that gives start
     * p0, pass-by p1 and p2, and end p3. With one point, end is never assigned.
     */
    private void searchDriveRoute(List<Point> linePoint){
        DrivingRoutePlanOption opt = new DrivingRoutePlanOption();
        List<PlanNode> planNodes = new ArrayList<>();
        LatLng start = null;
        LatLng end = null;
        for (int i = 0; i < linePoint.size(); i++) {
            if (i == 0){
                start = new LatLng(linePoint.get(i).lat
                        ,linePoint.get(i).lon);
            }else if (i == linePoint.size()-1){
                end = new LatLng(linePoint.get(i).lat
                        ,linePoint.get(i).lon);
            }else {
                PlanNode passByNode = PlanNode.withLocation(new LatLng(linePoint.get(i).lat
                        ,linePoint.get(i).lon));
                planNodes.add(passByNode);
            }
        }
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        opt.passBy(planNodes);
        routePlanSearch.drivingSearch(opt.from(stNode).to(enNode));
    }
    /**
     * Requests one walking leg, chosen by walkLineIndex. At 0 it requests the current start to the
     * first record's boarding station; otherwise it requests that record's alighting station to
     * the destination. Only index 0 of the list is read, so later records never start a request.
     */
    private void searchWalkRoute(List<Record> records){
        for (int i = 0; i < records.size(); i++) {
            if (i == 0&&walkLineIndex == 0){
                double onLat = records.get(0).onStationLat;
                double onLng = records.get(0).onStationLon;
                LatLng start = new LatLng(startLat,startLng);
                LatLng end = new LatLng(onLat,onLng);
                PlanNode stNode = PlanNode.withLocation(start);
                PlanNode enNode = PlanNode.withLocation(end);
                routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
            }else if (walkLineIndex != 0&&i == 0){
                double offLat = records.get(0).offStationLat;
                double offLng = records.get(0).offStationLon;
                LatLng end = new LatLng(endLat,endLng);
                LatLng start = new LatLng(offLat,offLng);
                PlanNode enNode = PlanNode.withLocation(end);
                PlanNode stNode = PlanNode.withLocation(start);
                routePlanSearch.walkingSearch((new WalkingRoutePlanOption())
                        .from(stNode)
                        .to(enNode));
            }

        }
    }
    /**
     * Adds one marker per station of every line, centred on its position. Each marker stores its
     * image URL for onMarkerClick.
     */
    private void initStationMark(List<LineInfoContent> linePoint){
        for (int i = 0; i < linePoint.size(); i++) {
            for (int j = 0; j < linePoint.get(i).stations.size(); j++) {
                Bundle bundle = new Bundle();
                // The "smallImgUrl" key must match the one onMarkerClick reads. A station without
                // a URL still gets a marker, and clicking it shows the no-image toast.
                bundle.putString("smallImgUrl",linePoint.get(i).stations.get(j).smallImgUrl);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.mipmap.station_icon,options);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
                LatLng latLng = new LatLng(linePoint.get(i).stations.get(j).lat, linePoint.get(i).stations.get(j).lon);
                OverlayOptions overlayOptions = new MarkerOptions().position(latLng)
                        .icon(bitmapDescriptor).extraInfo(bundle).anchor(0.5f,0.5f);
                baiduMap.addOverlay(overlayOptions);
            }
        }
    }
    /**
     * Same point-to-node mapping as searchDriveRoute: first point as origin, last as destination,
     * the rest as pass-by nodes. It is called for every line after the first.
     */
    private void searchRoute(List<Point> linePoint){
        DrivingRoutePlanOption opt = new DrivingRoutePlanOption();
        List<PlanNode> planNodes = new ArrayList<>();
        LatLng start = null;
        LatLng end = null;
        for (int i = 0; i < linePoint.size(); i++) {
            if (i == 0){
                start = new LatLng(linePoint.get(i).lat
                        , linePoint.get(i).lon);
            }else if (i == linePoint.size()-1){
                end = new LatLng(linePoint.get(i).lat
                        ,linePoint.get(i).lon);
            }else {
                PlanNode passByNode = PlanNode.withLocation(new LatLng(linePoint.get(i).lat
                        ,linePoint.get(i).lon));
                planNodes.add(passByNode);
            }
        }
        PlanNode stNode = PlanNode.withLocation(start);
        PlanNode enNode = PlanNode.withLocation(end);
        opt.passBy(planNodes);
        routePlanSearch.drivingSearch(opt.from(stNode).to(enNode));
    }
    /**
     * Moves the map straight to the given centre and zoom with setMapStatus, without animation.
     */
    private void setCenter(double mCurrentLat, double mCurrentLon,float zoom) {
        LatLng cenpt = new LatLng(mCurrentLat,mCurrentLon);
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(zoom)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);
    }
}
