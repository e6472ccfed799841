/*
 * Shows a gallery preview screen with a Lottie animation loaded from the GalleryState url and a
 * button that reports its own view id to the host. The constructor stores the context and state
 * that onCreateView later reads. setHost must run before the button is tapped. For subscribed
 * users, totalTextView is hidden and the button becomes an inert VIP label.
 */
package com.ZenvaLix;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.PixeristFXFree.R;

public class WebPreviewFragment extends BaseFragment {
    Context context;
    String webUrl = "http://photoapp.example/inspiration/";
    GalleryState state;
    /**
     * state must be non-null, because onCreateView reads its url and its flags.
     */
    public WebPreviewFragment(Context context, GalleryState state) {
        this.context = context;
        this.state = state;
    }
    @Override
    public void setHost(FragmentHost host) {
        this.host = host;
    }

    @Override
    public String getScreenName() {
        return "ExibeWeb";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tela_preview_galeria_slider, container, false);
        state.getPreview();
        getActivity();
        TextView totalTextView = (TextView) rootView.findViewById(R.id.texto_3_dias);
        TextView botaoTextView = (TextView) rootView.findViewById(R.id.botao_texto_assinaturas);
        final LottieAnimationView animation = (LottieAnimationView) rootView.findViewById(R.id.animationView1);
        // The animation is fetched from state.url, so that field must be set before the view is
        // created.
        animation.setAnimationFromUrl(state.url);
        float scale = getResources().getDisplayMetrics().density;
        AlertDialog.Builder ad = new AlertDialog.Builder(context, R.style.CustomAlertDialog);
        scale = getResources().getDisplayMetrics().density;


        if (!state.isDownloading()) {
            state.getPreview();

        }

        botaoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button passes its own view id as the value code, so the host can tell this
                // action apart from other codes.
                host.onValueChanged(R.id.botao_texto_assinaturas);
                Log.v("PhotoApp", "----------------onButtonOkClicked(R.id.botao_texto_assinaturas);-------");
            }
        });

        // Non-subscribers keep the click listener and see the unlock text. Subscribers take the
        // VIP branch below.
        if (!state.isSubscribed()) {

            botaoTextView.setText(getString(R.string.desbloquear_galeria));
        } else {
            totalTextView.setVisibility(View.INVISIBLE);
            // Removing the listener means a subscriber's tap never reaches the host.
            botaoTextView.setOnClickListener(null);
            botaoTextView.setText(R.string.usuario_vip);
            Drawable vipBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.base_deg_usuario_vip, null);
            botaoTextView.setBackground(vipBackground);
        }


        return rootView;
    }


    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        // Runs the base handling, then always returns false, whatever the base returned.
        return false;
    }





}
