// Stand-in for Google Play services (not served here): a filter on autocomplete predictions;
// the stand-in applies none.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
