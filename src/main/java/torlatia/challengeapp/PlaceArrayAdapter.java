/*
 * Supplies place suggestions to an AutoCompleteTextView. Typed text goes to the Filter from
 * getFilter, whose performFiltering calls getPredictions off the main thread. getPredictions
 * blocks on a Places.GeoDataApi query through the client kept by setGoogleApiClient, copies each
 * prediction into a PlaceAutocomplete and frees the buffer. publishResults then swaps in the list
 * that getCount and getItem read. setGoogleApiClient must be given a connected client before
 * filtering; otherwise every query yields no suggestions.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for an AutoCompleteTextView. While it holds a connected client it asks
 * Places.GeoDataApi for the predictions of the typed text within the bounds; without one it
 * suggests nothing.
 */
public class PlaceArrayAdapter extends ArrayAdapter<PlaceArrayAdapter.PlaceAutocomplete> implements Filterable {
    private static final String TAG = "PlaceArrayAdapter";
    /**
     * Null unless the last setGoogleApiClient call passed a connected client.
     */
    private GoogleApiClient mGoogleApiClient;
    private final LatLngBounds mBounds;
    private final AutocompleteFilter mPlaceFilter;
    /**
     * getCount and getItem read this list instead of the ArrayAdapter's own storage, and
     * publishResults replaces it whole.
     */
    private ArrayList<PlaceAutocomplete> mResultList = new ArrayList<>();

    public PlaceArrayAdapter(Context context, int resource, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, resource);
        mBounds = bounds;
        mPlaceFilter = filter;
    }

    public void setGoogleApiClient(GoogleApiClient googleApiClient) {
        // Only a client that is connected at this moment is kept, so passing null or an
        // unconnected client clears the previous one.
        if (googleApiClient == null || !googleApiClient.isConnected()) {
            mGoogleApiClient = null;
        } else {
            mGoogleApiClient = googleApiClient;
        }
    }

    @Override
    public int getCount() {
        return mResultList.size();
    }

    @Override
    public PlaceAutocomplete getItem(int position) {
        return mResultList.get(position);
    }

    private ArrayList<PlaceAutocomplete> getPredictions(CharSequence constraint) {
        ArrayList<PlaceAutocomplete> resultList = new ArrayList<>();
        // Read once into a local, so a concurrent setGoogleApiClient call cannot change the client
        // between the null check and the query.
        GoogleApiClient client = mGoogleApiClient;
        if (client == null) {
            Log.e(TAG, "Google API client is not connected for autocomplete query.");
            return resultList;
        }
        // This waits on the filter's worker thread for up to 60 seconds.
        AutocompletePredictionBuffer autocompletePredictions = Places.GeoDataApi
                .getAutocompletePredictions(client, constraint.toString(), mBounds, mPlaceFilter)
                .await(60, TimeUnit.SECONDS);
        if (!autocompletePredictions.getStatus().isSuccess()) {
            Log.e(TAG, "Error getting place predictions: " + autocompletePredictions.getStatus());
            // The buffer is freed on this path too, and the empty list reaches publishResults as a
            // count of 0.
            autocompletePredictions.release();
            return resultList;
        }
        for (AutocompletePrediction prediction : autocompletePredictions) {
            resultList.add(new PlaceAutocomplete(prediction.getPlaceId(), prediction.getFullText(null)));
        }
        autocompletePredictions.release();
        return resultList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves count at 0, which publishResults handles like an empty
                // answer.
                if (constraint != null) {
                    ArrayList<PlaceAutocomplete> found = getPredictions(constraint);
                    results.values = found;
                    results.count = found.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On zero results mResultList keeps its old entries and only the invalidation is
                // sent, so getCount still reports the previous size.
                if (results != null && results.count > 0) {
                    mResultList = (ArrayList<PlaceAutocomplete>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * One suggestion: the place's id and the text shown for it.
     */
    public class PlaceAutocomplete {
        public CharSequence placeId;
        public CharSequence description;

        PlaceAutocomplete(CharSequence placeId, CharSequence description) {
            this.placeId = placeId;
            this.description = description;
        }

        @Override
        public String toString() {
            // The Filter's default conversion uses toString, so this text is what a picked
            // suggestion puts in the field.
            return description.toString();
        }
    }
}
