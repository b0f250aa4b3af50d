/*
 * Holds app-wide static state and helpers: a progress dialog, a storage and camera permission
 * request, a liked-video list kept as JSON in default SharedPreferences, and video fetching into
 * static lists. getvideo enqueues an asynchronous request, appends parsed items to videolist and
 * reports through a one-shot MyCallback. It returns the same list object at once, so callers see
 * new items only after the callback fires. The isincreament flag stops a second getvideo request
 * from starting while one is pending, and isvpn gates both fetchers. getlikevideo must run before
 * islike or addlikevideo so that Likevideolist mirrors what is stored.
 */
package com.talvevex.cartide.flipcarto.Model_Flip;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvevex.cartide.R;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import android.app.AlertDialog;
import retrofit2.Call;
import retrofit2.Callback;
import androidx.core.content.ContextCompat;
import retrofit2.Response;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constant {
    /**
     * Created lazily by getInstance; the dialog fields below belong to this shared object.
     */
    public static Constant instance;
    /**
     * Replaced on each showprogress call, so hideprogress can only dismiss the most recently shown
     * dialog.
     */
    public AlertDialog alertDialog;
    /**
     * Public handle to the R.id.download view of the current dialog.
     */
    public TextView text;

    /**
     * Collects every item getvideo parses, across pages and both sources; nothing in this class
     * clears it.
     */
    public static ArrayList<videoinfo> videolist = new ArrayList<>();
    /**
     * True when getvideo may start a request. It is cleared when a request starts and set again in
     * each callback, but in the ishot branch an empty page leaves it false, which ends paging.
     */
    public static boolean isincreament = true;
    public static ArrayList<videoinfo> funnylist = new ArrayList<>();
    /**
     * In-memory copy of the liked videos stored under the "MyObject" preference key.
     */
    public static ArrayList<videoinfo> Likevideolist = new ArrayList<>();
    /**
     * Selects the paged source (true) or the fixed 50-item feed (false) in getvideo.
     */
    public static boolean ishot = false;
    /**
     * Page number placed in the ishot URL. It goes up by one for each successful HTTP response in
     * that branch.
     */
    public static int count = 0;

    /**
     * Pending listener for the current getvideo request. It is cleared after one call, so each
     * request notifies at most once.
     */
    public static MyCallback myCallback;

    public interface MyCallback {
        /**
         * failed is true when the request failed, the response was unsuccessful, or parsing did
         * not finish.
         */
        void callbackCall(boolean failed);
    }

    public static Constant getInstance() {
        if (instance == null) {
            instance = new Constant();
        }
        return instance;
    }

    /**
     * Builds a dialog from R.layout.progressdialog with a transparent window background and shows
     * it. The dialog stays up until hideprogress is called.
     */
    public void showprogress(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.progressdialog, null);
        text = alertLayout.findViewById(R.id.download);

        builder.setView(alertLayout);
        alertDialog = builder.create();
        // Both flags are needed: the first blocks touches outside the dialog and the second blocks
        // the back key.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is already hidden; any exception from dismiss is
     * printed and swallowed.
     */
    public void hideprogress() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestPermission(Activity activity) {
        // The request runs only when write-storage permission is missing. It then asks for read
        // storage, write storage and camera together.
        if (!(ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Dexter.withActivity(activity).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).withListener(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    report.areAllPermissionsGranted();
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    // Lets the system permission prompt go ahead without showing a custom
                    // rationale first.
                    token.continuePermissionRequest();
                }

            }).onSameThread().check();
        }
    }

    /**
     * Reloads Likevideolist from the stored JSON. With nothing stored, the list stays empty after
     * the clear. When data exists, the field is replaced by a new list object, so earlier
     * references keep the old one.
     */
    public static void getlikevideo(Activity activity) {
        Likevideolist.clear();
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = mPrefs.getString("MyObject", "");
        // The anonymous TypeToken subclass keeps the generic type ArrayList<videoinfo>, which Gson
        // needs because of type erasure.
        Type type = new TypeToken<ArrayList<videoinfo>>() {
        }.getType();
        if (!json.equals("")) {
            Likevideolist = gson.fromJson(json, type);
        }
    }

    /**
     * Toggles a like by video URL and rewrites the whole list to preferences. It returns false
     * when it removes an entry and true when it adds one. Example: with stored [A, B] and info
     * holding B's URL, index 1 is removed, [A] is saved and false is returned.
     */
    public boolean addlikevideo(videoinfo info, Activity activity) {
        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson gson = new Gson();
        // With an empty list there is nothing to search, so info is appended directly.
        if (Likevideolist.size() > 0) {

            int remove = -1;
            for (int i = 0; i < Likevideolist.size(); i++) {
                if (Likevideolist.get(i).getVideourl().equals(info.videourl)) {
                    remove = i;
                    break;
                }
            }
            if (remove != -1) {
                Likevideolist.remove(remove);
                String json = gson.toJson(Likevideolist);
                prefsEditor.putString("MyObject", json);
                // commit writes synchronously, so storage matches the list before the method
                // returns.
                prefsEditor.commit();
                return false;
            } else {
                Likevideolist.add(info);
                String json = gson.toJson(Likevideolist);
                prefsEditor.putString("MyObject", json);
                prefsEditor.commit();
                return true;
            }
        } else {
            Likevideolist.add(info);
            String json = gson.toJson(Likevideolist);
            prefsEditor.putString("MyObject", json);
            prefsEditor.commit();
            return true;
        }
    }

    /**
     * Linear search by video URL over the in-memory list only; it matches storage once
     * getlikevideo or addlikevideo has run.
     */
    public boolean islike(videoinfo info, Activity activity) {
        if (Likevideolist.size() > 0) {
            for (int i = 0; i < Likevideolist.size(); i++) {
                if (Likevideolist.get(i).getVideourl().equals(info.videourl)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static ArrayList<videoinfo> getvideo(MyCallback myCallbacks) {
        // This is assigned before the guard below. A call made while a request is pending
        // therefore replaces the pending listener, which then receives that request's result.
        myCallback = myCallbacks;
        // Starts a request only when none is pending and isvpn finds no tunnel-style interface;
        // otherwise it just returns the current list.
        if (isincreament && !getInstance().isvpn()) {
            isincreament = false;
            // A one-element array lets the anonymous callbacks change a value captured from this
            // effectively-final local. It starts true, so failure is reported unless parsing
            // completes.
            boolean returns[] = {true};
            final APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);

            if (ishot) {
                // count fills the path segment after "fullscreen". Example: count 0 requests page
                // 0, and after a successful response the next call requests page 1.
                String url = "http://vigo.indianvigovideo.xyz/api/status/fullscreen/" + count + "/created/0/DEVICE_ID_PLACEHOLDER/APP_TOKEN_PLACEHOLDER/";
                Call<Object> call1 = apiInterface.getvideo(url);
                call1.enqueue(new Callback<Object>() {

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Re-enabled first so the next getvideo can run; an empty page below turns
                        // it off again.
                        isincreament = true;
                        try {
                            if (response.isSuccessful()) {
                                String respo = new Gson().toJson(response.body());

                                try {

                                    // Incremented before parsing, so a page whose body fails to
                                    // parse is still skipped on the next call.
                                    count++;
                                    JSONArray jsonArray = new JSONArray(respo);

                                    // An empty page sets the flag false, so later getvideo calls
                                    // start no request.
                                    if (jsonArray.length() > 0) {
                                        isincreament = true;
                                    } else {
                                        isincreament = false;
                                    }

                                    // Maps "thumbnail" to thumbnail_original, "original" to
                                    // videourl, "userimage" to thumbnail and "user" to user. A
                                    // missing key throws JSONException, which stops the loop;
                                    // items already added stay in the list and returns stays true.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        videoinfo info = new videoinfo();
                                        info.setThumbnail_original(jsonObject1.getString("thumbnail"));
                                        info.setVideourl(jsonObject1.getString("original"));
                                        info.setThumbnail(jsonObject1.getString("userimage"));
                                        info.setUser(jsonObject1.getString("user"));
                                        videolist.add(info);
                                    }
                                    // Cleared only after every item parsed.
                                    returns[0] = false;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                returns[0] = true;
                            }
                        } catch (Exception e) {
                            returns[0] = true;
                        }
                        // Notifies once, then drops the listener so a later response cannot call
                        // it again.
                        if (myCallback != null) {
                            myCallback.callbackCall(returns[0]);
                            myCallback = null;
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        // returns is still true here, so the listener hears a failure.
                        isincreament = true;
                        if (myCallback != null) {
                            myCallback.callbackCall(returns[0]);
                            myCallback = null;
                        }
                    }
                });
            } else {
                // Fixed-size feed with no page counter, so each call requests the same URL.
                String url = "https://mxshorts.mxplay.com/v1/tab/hot?size=50";
                // This variant sends the x-app-version header declared on getvideoMax.
                Call<Object> calmax = apiInterface.getvideoMax(url);
                calmax.enqueue(new Callback<Object>() {

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // Unlike the ishot branch, the flag stays true after any response here.
                        isincreament = true;
                        try {
                            if (response.isSuccessful()) {
                                String respo = new Gson().toJson(response.body());

                                try {

                                    // Expects an object whose "feeds" array holds the items, with
                                    // "content_url" as the video URL.
                                    JSONObject jsonObjects = new JSONObject(respo);
                                    JSONArray jsonArray = jsonObjects.getJSONArray("feeds");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        videoinfo info = new videoinfo();
                                        info.setThumbnail_original(jsonObject1.getString("thumbnail"));
                                        info.setVideourl(jsonObject1.getString("content_url"));
                                        info.setThumbnail(jsonObject1.getString("owner_avatar"));
                                        info.setUser(jsonObject1.getString("owner_name"));
                                        videolist.add(info);
                                    }
                                    returns[0] = false;

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                returns[0] = true;
                            }
                        } catch (Exception e) {
                            returns[0] = true;
                        }
                        if (myCallback != null) {
                            myCallback.callbackCall(returns[0]);
                            myCallback = null;
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> calmax, Throwable t) {
                        isincreament = true;
                        if (myCallback != null) {
                            myCallback.callbackCall(returns[0]);
                            myCallback = null;
                        }
                    }
                });
            }
        }
        // Returned before the enqueued request completes, so parsed items appear in this list
        // later.
        return videolist;
    }

    /**
     * Has no pending-request guard and no listener. Each call fetches one page of up to 1000 items
     * and appends them to funnylist, and callers see them only by reading the list again later.
     */
    public static ArrayList<videoinfo> getfunnyvideo() {
        if (!getInstance().isvpn()) {
            boolean returns[] = {true};
            final APIInterface apiInterface = ApiClient.getClient().create(APIInterface.class);
            String url = "https://v.openbitex.com/video/list?page=1&num=1000";

            Call<Object> call1 = apiInterface.getvideo(url);
            call1.enqueue(new Callback<Object>() {

                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    try {
                        if (response.isSuccessful()) {
                            String respo = new Gson().toJson(response.body());

                            try {

                                JSONObject jsonObjects = new JSONObject(respo);
                                JSONArray jsonArray = jsonObjects.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                    videoinfo info = new videoinfo();
                                    // The same "url" value fills both the thumbnail source and the
                                    // video URL, while the thumbnail and user fields are left
                                    // empty.
                                    info.setThumbnail_original(jsonObject1.getString("url"));
                                    info.setVideourl(jsonObject1.getString("url"));
                                    info.setThumbnail("");
                                    info.setUser("");
                                    funnylist.add(info);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            returns[0] = false;
                        } else {
                            returns[0] = true;
                        }
                    } catch (Exception e) {
                        returns[0] = true;
                    }
                }

                // A failed request leaves funnylist unchanged.
                @Override
                public void onFailure(Call<Object> call1, Throwable t) {

                }
            });

        }
        return funnylist;
    }

    /**
     * Returns true when an interface name contains "tun", "ppp" or "pptp", or when listing
     * interfaces throws, which blocks both fetchers.
     */
    public boolean isvpn() {
        try {
            ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            String vpnname = "";
            for (NetworkInterface networkInterface : interfaces) {
                // vpnname keeps the name of the last up interface, so a down interface is tested
                // against that earlier name rather than its own.
                if (networkInterface.isUp())
                    vpnname = networkInterface.getName();
                if (vpnname.contains("tun") || vpnname.contains("ppp") || vpnname.contains("pptp")) {
                    return true;
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
            return true;
        }
        return false;
    }
}
