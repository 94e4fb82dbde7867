// Stand-in for Google's place server (not reachable here). It answers from a small list of real
// places that ships with it: autocomplete matches the typed text against each place's name and
// address, and getPlaceById answers the place it gave. A client that is not connected gets a
// failure status, as from the real API.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public final class GeoDataApi {
    static final List<Place> PLACES = Arrays.asList(
            new Place("p1", "Hyderabad", "Telangana, India", 17.385044, 78.486671, "IN"),
            new Place("p2", "Bengaluru", "Karnataka, India", 12.971599, 77.594566, "IN"),
            new Place("p3", "Mumbai", "Maharashtra, India", 19.075984, 72.877656, "IN"),
            new Place("p4", "Chennai", "Tamil Nadu, India", 13.082680, 80.270718, "IN"),
            new Place("p5", "New Delhi", "Delhi, India", 28.613939, 77.209021, "IN"),
            new Place("p6", "Telangana", "India", 18.112400, 79.019300, "IN"),
            new Place("p7", "India", "", 20.593684, 78.962880, "IN"),
            new Place("p8", "Mountain View", "CA, USA", 37.386052, -122.083851, "US"),
            new Place("p9", "San Francisco", "CA, USA", 37.774929, -122.419416, "US"),
            new Place("p10", "London", "UK", 51.507351, -0.127758, "GB"));

    GeoDataApi() {
    }

    /**
     * bounds and filter are ignored here; Play services biases results to the bounds and applies
     * the filter's restrictions.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
            final GoogleApiClient client, final String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() {
                List<AutocompletePrediction> found = new ArrayList<>();
                if (!client.isConnected()) {
                    return new AutocompletePredictionBuffer(Status.NOT_CONNECTED, found);
                }
                String q = query.trim().toLowerCase(Locale.ROOT);
                for (Place p : PLACES) {
                    // Substring match on the lower-cased text the prediction shows, so "india"
                    // matches p1 to p7 and an empty query matches all ten places; Play services
                    // asks its server instead.
                    if ((p.getName() + ", " + p.getAddress()).toLowerCase(Locale.ROOT).contains(q)) {
                        found.add(new AutocompletePrediction(p));
                    }
                }
                return new AutocompletePredictionBuffer(Status.SUCCESS, found);
            }
        });
    }

    public PendingResult<PlaceBuffer> getPlaceById(final GoogleApiClient client, final String... placeIds) {
        return new PendingResult<>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> found = new ArrayList<>();
                if (!client.isConnected()) {
                    return new PlaceBuffer(Status.NOT_CONNECTED, found);
                }
                for (String id : placeIds) {
                    for (Place p : PLACES) {
                        if (p.getId().equals(id)) {
                            found.add(p);
                        }
                    }
                }
                return new PlaceBuffer(Status.SUCCESS, found);
            }
        });
    }
}
