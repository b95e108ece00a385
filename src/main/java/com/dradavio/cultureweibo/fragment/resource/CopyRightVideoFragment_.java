package com.dradavio.cultureweibo.fragment.resource;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CopyRightVideoFragment_
    extends CopyRightVideoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed only while init_ runs, so the registration lands
        // here. The previous notifier is restored afterwards, so any enclosing scope keeps its own
        // listeners.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Until onCreateView has run there is no content view, so every lookup returns null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.copyright_video_xml, container, false);
        }
        return contentView_;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view tree exists. This binds all fields and then calls init().
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        Etname = ((EditText) hasViews.findViewById(R.id.CRvideoName));
        EtshouguanStart = ((EditText) hasViews.findViewById(R.id.CRshouquanStart));
        BtnPublish = ((Button) hasViews.findViewById(R.id.CRpublishID));
        Etyuzhong = ((EditText) hasViews.findViewById(R.id.CRyuzhong));
        Vhobby = hasViews.findViewById(R.id.CRvideoHobby);
        Ragreen = ((RadioGroup) hasViews.findViewById(R.id.CRagreenID));
        RibYes = ((RadioButton) hasViews.findViewById(R.id.CRagreenYesID));
        Etxilie = ((EditText) hasViews.findViewById(R.id.CRxilieName));
        Etzhuyan = ((EditText) hasViews.findViewById(R.id.CRzhuyan));
        RibNo = ((RadioButton) hasViews.findViewById(R.id.CRagreenNoID));
        Etshouquanend = ((EditText) hasViews.findViewById(R.id.CRshouquanend));
        Etbingling = ((EditText) hasViews.findViewById(R.id.CRbinglieName));
        Tvhobby = ((TextView) hasViews.findViewById(R.id.CRvideoHobby));
        vType = hasViews.findViewById(R.id.CRvideoType);
        Etdaoyan = ((EditText) hasViews.findViewById(R.id.CRdaoyan));
        Imgcover = ((ImageView) hasViews.findViewById(R.id.CRcoverID));
        Imgadd = ((ImageView) hasViews.findViewById(R.id.CyaddImage));
        TVtag = ((TextView) hasViews.findViewById(R.id.CRvideoTag));
        Ethuojiang = ((EditText) hasViews.findViewById(R.id.CRhuojiangName));
        EtbanbenAthor = ((EditText) hasViews.findViewById(R.id.CRbanbeiAthor));
        Etzhufu = ((EditText) hasViews.findViewById(R.id.CRzhubandanwei));
        Etximu = ((EditText) hasViews.findViewById(R.id.CRzimu));
        Etjiaoti = ((EditText) hasViews.findViewById(R.id.CRjiaotiName));
        EtType = ((EditText) hasViews.findViewById(R.id.CRvideoName));
        vtag = hasViews.findViewById(R.id.CRvideoTag);
        Tvvideotype = ((TextView) hasViews.findViewById(R.id.CRvideoType));
        Etyanchudanwei = ((EditText) hasViews.findViewById(R.id.CRyanchudanwei));
        EdTip = ((EditText) hasViews.findViewById(R.id.CRvideoTip));
        Ethuojiangyear = ((EditText) hasViews.findViewById(R.id.CRhuojiangYear));
        // init() runs last, so every bound field is already assigned when it starts.
        init();
    }

    public static class FragmentBuilder_ {

        private Bundle args_;

        /**
         * The private constructor means instances come only from builder(). The arguments bundle
         * starts empty.
         */
        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        public CopyRightVideoFragment build() {
            CopyRightVideoFragment_ fragment_ = new CopyRightVideoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
