/*
 * Shows every image of one photo record that was selected earlier in the app. onCreate sets up the
 * layout and starts DownloadJSON, which posts the stored login id to the photos-list service on a
 * background thread and fills the shared photo list with one My_PhotoService per array entry. When
 * the task finishes, onPostExecute reads the selected index from preferences on the UI thread and
 * passes it to updateImages. That method splits the record's photo path on commas and adds one
 * Picasso-loaded ImageView per URL to the container.
 */
package com.mibetec.us2guntur;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.mibetec.us2guntur.models.MyPhotos;
import com.mibetec.us2guntur.models.WebServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPhotoImageDisplyActivity extends BaseActivity {

    MyPhotos myPhotos;
    /**
     * Filled by DownloadJSON in the background and read by updateImages on the UI thread only
     * after the task completes, so it is never read while it is still being built.
     */
    List<My_PhotoService> photo;
    ArrayList<String> photosLists;
    int position;
    Bitmap bmp1;
    ImageView Display_ImageView,myPhotoOImageDisplay_ImageView;
    LinearLayout myPhotoOImageDisplay_LinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_photos_image_disply);

        getSupportActionBar().setTitle("Image Display");
        displayActionBar();

        myPhotoOImageDisplay_LinearLayout=(LinearLayout)findViewById(R.id.myPhotoOImageDisplay_Linearlyt);

        // Calling AsyncTask
        new DownloadJSON().execute();
    }

    /**
     * Clears the container first, so calling this again replaces the images rather than adding to
     * them. An index out of range leaves the container empty, whether it is negative or the
     * download failed and left the list empty. Example: a path "a.jpg,b.jpg" yields two ImageViews
     * in that order.
     */
    private void updateImages(int position) {
        myPhotoOImageDisplay_LinearLayout.removeAllViews();
        if (position < photo.size() && position >= 0){
            My_PhotoService myPhoto = photo.get(position);
            String myPhotoImageDisply=myPhoto.getPhotopath();
            // photopath holds a comma-separated list of image URLs
            ArrayList aList=new ArrayList(Arrays.asList(myPhotoImageDisply.split(",")));
            for(int i=0;i<aList.size();i++){
                Display_ImageView = new ImageView(this);
                Picasso.with(this).load(aList.get(i).toString()).into(Display_ImageView);
                myPhotoOImageDisplay_LinearLayout.addView(Display_ImageView);
            }
        }
    }

    // DownloadJSON AsyncTask
    private class DownloadJSON extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {


            photo = new ArrayList<My_PhotoService>();
            photosLists = new ArrayList<String>();



            // A failure anywhere, such as a bad response or a missing MyPhotosResponse array, is
            // caught below, and any records parsed before it stay in the list.
            try {
                JSONObject jsonReq = new JSONObject();

                jsonReq.put("loginid", Utilities.loadPref(getApplicationContext(),
                        "LoginId", ""));

                String response = WebServices.postRequest("https://iphone.us2guntur.com/MyPhotosListService", jsonReq, MyPhotoImageDisplyActivity.this);
                JSONObject jResponse = new JSONObject(response);
                JSONArray jsonarray = jResponse.getJSONArray("MyPhotosResponse");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    My_PhotoService myPhoto = new My_PhotoService();
                    myPhoto.setReceipientname(jsonobject.optString("receipientname"));
                    myPhoto.setDeliverydate(jsonobject.optString("deliverydate"));
                    myPhoto.setOrderid(jsonobject.optString("orderid"));
                    // optString returns an empty string for an absent key instead of throwing, so
                    // an entry without that field still becomes a record.
                    myPhoto.setPhotopath(jsonobject.optString("photopath"));

                     photo.add(myPhoto);

                }
            } catch (Exception e) {

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            // The selected index is stored as text under selectedMyPhotoInfo and must parse as a
            // decimal int, because parseInt throws NumberFormatException otherwise.
            int position = Integer.parseInt(Utilities.loadPref(getApplicationContext(),
                    "selectedMyPhotoInfo", ""));
            updateImages(position);

        }
    }

}
