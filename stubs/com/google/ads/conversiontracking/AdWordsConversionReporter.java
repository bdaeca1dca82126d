// Stand-in for the AdWords conversion reporter
// (com.google.ads.conversiontracking.AdWordsConversionReporter): keeps every conversion reported,
// in order, as "conversionId label value repeatable".
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdWordsConversionReporter {
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<>());

    public static void reportWithConversionId(Context context, String conversionId, String label, String value,
                                              boolean isRepeatable) {
        reports.add(conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
