// Stand-in for Google Play services (not served here): one place of the stand-in's place list.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class Place {
    private final String id;
    private final String name;
    private final String address;
    private final LatLng latLng;
    private final Locale locale;

    Place(String id, String name, String address, double lat, double lng, String country) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.latLng = new LatLng(lat, lng);
        // Always English plus the place's country here, not the language the name and address came
        // in.
        this.locale = new Locale("en", country);
    }

    public String getId() {
        return id;
    }

    public CharSequence getName() {
        return name;
    }

    public CharSequence getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Locale getLocale() {
        return locale;
    }
}
