/*
 * Gives a vertical list whose rows come from a JSON array fetched over the network on a pool
 * thread. The constructor wires a LinearLayoutManager and an inline adapter that reads the shared
 * blocks list by position. fill downloads and parses, then on the main thread swaps the list
 * contents and notifies the adapter; clearAllBlocks empties it at once. blocks is changed only on
 * the main thread, so the background work never touches it.
 */
package kids.com.rhyme.universalRecycler;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import kids.com.rhyme.New.Util;
import kids.com.rhyme.Utilities.ActivitySwitchHelper;
import kids.com.rhyme.Utilities.BasicCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the blocks of a JSON document, an array of {"title": ..., "videoId": ...}, one row each.
 * A tap on a row opens that video.
 */
public class UniversalRecyclerView extends RecyclerView {
    /**
     * Final, so the adapter's captured reference stays valid; every change is followed by
     * notifyDataSetChanged.
     */
    private final List<JSONObject> blocks = new ArrayList<>();

    /**
     * Only the (Context, AttributeSet) constructor exists, the one used when the view is inflated
     * from XML.
     */
    public UniversalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row is the platform's one-TextView layout, so itemView itself is the
                // TextView cast in onBindViewHolder; the empty subclass is needed because
                // ViewHolder is abstract.
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                final JSONObject block = blocks.get(position);
                ((TextView) holder.itemView).setText(block.optString("title"));
                // A fresh listener on every bind captures this row's block, so a recycled view
                // opens the block it now shows.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getContext() here is the list view's own context, from which
                        // Util.openVideoActivity starts YoutubeActivity with extras videoId and
                        // name.
                        Util.openVideoActivity(getContext(), block.optString("videoId"), block.optString("title"));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return blocks.size();
            }
        });
    }

    /**
     * Fires off a fill with no extra headers and no callback.
     */
    public void fill(String url) {
        fill(url, null, null);
    }

    /**
     * Downloads the document off the main thread, then replaces the blocks with its own and calls
     * back with STATUS_SUCCESS. When the download or the document fails, the blocks stay and the
     * status is 0.
     */
    public void fill(final String url, final Map<String, String> headers, final BasicCallBack callBack) {
        // THREAD_POOL_EXECUTOR lets fills run in parallel instead of queuing on the serial
        // default; if two overlap, whichever finishes last decides the rows.
        new AsyncTask<Object, Object, List<JSONObject>>() {
            @Override
            protected List<JSONObject> doInBackground(Object... params) {
                try {
                    URLConnection connection = new URL(url).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            connection.setRequestProperty(header.getKey(), header.getValue());
                        }
                    }
                    // The \A delimiter makes next() return the whole stream as one token; an empty
                    // body throws NoSuchElementException and a non-array body throws
                    // JSONException, both caught below.
                    JSONArray document = new JSONArray(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                    List<JSONObject> result = new ArrayList<>();
                    for (int i = 0; i < document.length(); i++) {
                        // An element that is not an object throws, which fails the whole document.
                        result.add(document.getJSONObject(i));
                    }
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<JSONObject> result) {
                // On null the old rows remain, so a failed refresh does not blank the list.
                if (result != null) {
                    blocks.clear();
                    blocks.addAll(result);
                    getAdapter().notifyDataSetChanged();
                }
                if (callBack != null) {
                    // On success the callback gets the same list that was copied into blocks; on
                    // failure it gets null.
                    callBack.callBack(result != null ? ActivitySwitchHelper.STATUS_SUCCESS : 0, result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Empties the rows without a download; VideoViewActivityTest calls this before rotating to
     * portrait to see the list refill.
     */
    public void clearAllBlocks() {
        blocks.clear();
        getAdapter().notifyDataSetChanged();
    }
}
