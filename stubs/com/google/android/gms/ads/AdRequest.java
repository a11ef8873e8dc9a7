// Stand-in for the AdMob ad service's ad request: it is built as the app asks and fetches no ad.
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        /**
         * Both arguments are ignored here, unlike the real builder, which keeps the extras for the
         * given adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            return this;
        }

        public AdRequest build() {
            // Returns an empty request.
            return new AdRequest();
        }
    }
}
