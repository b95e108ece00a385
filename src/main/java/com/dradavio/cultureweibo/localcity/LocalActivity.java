/*
 * Shows the server's list of provinces in a plain ListView and, on a tap, makes the chosen one the
 * app's current place. It stores the id in MainActivity.cityID, shows the name, empties the home
 * page lists, swaps in a fresh home fragment and closes. It relies on MainActivity.mInstance for
 * the request, the dialog, toasts and the home screen's fields, so MainActivity must be alive
 * underneath.
 */
package com.dradavio.cultureweibo.localcity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.IndexFragment_;

import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市选择: lists the cities from the server; the chosen one becomes MainActivity.cityID and the
 * home page reloads for it.
 */
public class LocalActivity extends Activity {

    private ListView cityList;
    /**
     * cityIds and cityNames are filled together in one loop, so index i in each belongs to the
     * same row, and the clicked position indexes both.
     */
    private ArrayList<String> cityIds = new ArrayList<String>();
    private ArrayList<String> cityNames = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cityList = new ListView(this);
        setContentView(cityList);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseCity(cityIds.get(position), cityNames.get(position));
            }
        });
        try {
            MainActivity.mInstance.appDao.getCityInfo(new ResponseAction(MainActivity.mInstance) {
                @Override
                public void onSuccess(Object entity) {
                    super.onSuccess(entity);
                    try {
                        // The response is cast to String and parsed as a JSON array of objects
                        // with provinceId and provinceName.
                        JSONArray array = new JSONArray((String) entity);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject city = array.getJSONObject(i);
                            cityIds.add(city.optString("provinceId"));
                            cityNames.add(city.optString("provinceName"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The adapter is set after the loop even when parsing stopped early, so the
                    // rows already read still show. Until then the list has no adapter and no rows
                    // to tap.
                    cityList.setAdapter(new ArrayAdapter<String>(LocalActivity.this, android.R.layout.simple_list_item_1, cityNames));
                }

                @Override
                public void onFailure(String error) {
                    super.onFailure(error);
                    MainActivity.mInstance.showCenterToast(error);
                }

                @Override
                public void anyWay() {
                    MainActivity.mInstance.dissMissDialog();
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void chooseCity(String cityId, String cityName) {
        MainActivity main = MainActivity.mInstance;
        MainActivity.cityID = cityId;
        main.TvLocalCity.setText(cityName);
        // The home page keeps its items until its lists are empty.
        main.beansLunBo.clear();
        main.beansRecommend.clear();
        main.beansTodayHot.clear();
        main.beansPopular.clear();
        // MainActivity is stopped under this screen, so its state is saved already.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContent, new IndexFragment_(), "home")
                .commitAllowingStateLoss();
        // Finishing returns to MainActivity, which now shows the new home fragment.
        finish();
    }
}
