/*
 * Fetches a category's ringtone names from the API through Retrofit and shows them in a vertical
 * list, or shows a "no rings" text when the list is empty. onCreateView inflates the layout and
 * finds the list and text views. loadRingtones runs from onViewCreated and again on every
 * onResume. Each run stores a new call, and on an HTTP 200 reply it refills ringtoneNames from the
 * "music" array and attaches a new adapter.
 */
package com.selravia.photo.phone.dialer.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selravia.photo.phone.dialer.R;
import com.selravia.photo.phone.dialer.network.ApiClient;
import com.selravia.photo.phone.dialer.network.ApiService;
import com.selravia.photo.phone.dialer.tabs.RingDownloadAdapter;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RingtonesFragment extends Fragment {

    /**
     * Set in onCreateView; setupViews reads it, so it must be assigned first.
     */
    private View rootView;

    private RingDownloadAdapter adapter;

    private RecyclerView ringtoneList;

    private TextView emptyView;

    /**
     * Passed to each adapter, then cleared and refilled on every successful reply.
     */
    private final ArrayList<String> ringtoneNames = new ArrayList<>();
    private int categoryId;
    /**
     * Holds the most recent request; each load replaces it.
     */
    private Call<JsonObject> call = null;

    private void setupViews() {
        ringtoneList = rootView.findViewById(R.id.recycRings);
        ringtoneList.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false));
        emptyView = rootView.findViewById(R.id.txtNoRings);
    }

    private void loadRingtones() {
        // A new Retrofit client and service are built for each load.
        ApiService apiService = ApiClient.clientFactory.createRetrofit().create(ApiService.class);
        call = apiService.fetchCategories(categoryId);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Any other status leaves the list and the empty text unchanged.
                if (response.code() == 200) {
                    try {
                        // The Gson body is turned into a string and parsed again with org.json.
                        JSONObject obj = new JSONObject(response.body().toString());
                        // Each element of "music" is read as a string.
                        JSONArray array = obj.getJSONArray("music");
                        ringtoneNames.clear();
                        for (int counter = 0; counter < array.length(); counter++) {
                            String name = array.getString(counter);
                            ringtoneNames.add(name);
                        }
                        // An empty array shows the empty text and keeps whatever adapter is
                        // already attached.
                        if (ringtoneNames == null || ringtoneNames.size() <= 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            // A new adapter is built for each non-empty reply.
                            adapter = new RingDownloadAdapter(getActivity(), ringtoneNames);
                            ringtoneList.setAdapter(adapter);
                            emptyView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        // Malformed responses are ignored.
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> failedCall, Throwable error) {
                // Cancels only the request that failed; a later one may still succeed.
                failedCall.cancel();
            }
        });
    }

    public static RingtonesFragment newInstance(int param1, String param2) {
        RingtonesFragment fragment = new RingtonesFragment();
        Bundle args = new Bundle();
        // onCreate reads back the "CATID" key.
        args.putInt("CATID", param1);
        args.putString("CATNAME", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments; instances made with newInstance always have them.
        categoryId = bundle.getInt("CATID");
        bundle.getString("CATTITLE");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ringtones, container, false);

        setupViews();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request refreshes data asynchronously, and the existing adapter redraws its current
        // data in the meantime.
        loadRingtones();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests the list as soon as the view exists.
        loadRingtones();
    }
}
