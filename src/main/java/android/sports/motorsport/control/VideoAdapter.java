/*
 * Feeds YouTubeVideo items into a RecyclerView, each row a WebView showing the HTML card built by
 * Parser.parseVideos. The card's script calls the object registered as android, whose
 * openYoutubeVideo pushes a PlayFragment through Control.addFragment.
 */
package android.sports.motorsport.control;

import android.content.Context;
import android.sports.motorsport.PlayFragment;
import android.sports.motorsport.R;
import android.sports.motorsport.entity.YouTubeVideo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.List;

//Adapter za RecyclerView z videi
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder>{
    List<YouTubeVideo> youtubeVideoList;
    Context myContext;

    public VideoAdapter() {
    }

    public VideoAdapter(List<YouTubeVideo> youtubeVideoList, Context context) {
        this.youtubeVideoList = youtubeVideoList;
        this.myContext = context;
    }

    //Deklaracija pogleda stila (layout-a)
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        WebView videoWeb;

        public VideoViewHolder(View view) {
            super(view);
            videoWeb = (WebView)view.findViewById(R.id.videoWebView);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        //Povezava holderja s pogledom
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_view, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder videoViewHolder, int i) {
        final YouTubeVideo videoModel = youtubeVideoList.get(i);
        // The item's videoUrl field holds the HTML card markup, loaded as a page rather than
        // fetched as a URL.
        videoViewHolder.videoWeb.loadData(videoModel.getVideoUrl(), "text/html", "utf-8");
        videoViewHolder.videoWeb.setBackgroundResource(R.drawable.helmet);
        // JavaScript must be on for the card's onclick and script to reach the interface.
        videoViewHolder.videoWeb.getSettings().setJavaScriptEnabled(true);
        // The name android matches the object the card's script calls; the interface gets the
        // adapter's context.
        videoViewHolder.videoWeb.addJavascriptInterface(new WebViewJavaScriptInterface(myContext), "android");

    }

    //Število elementov
    @Override
    public int getItemCount() {
        return youtubeVideoList.size();
    }

    //Metoda za prikazovanje videa iz WebView
    public class WebViewJavaScriptInterface {

        private Context context;
        public WebViewJavaScriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The annotation makes this method callable from page scripts; the id is the one quoted
         * into the card.
         */
        @JavascriptInterface
        public void openYoutubeVideo(String idVideo) {
            // Built on the adapter's context, which Control.addFragment casts to AppCompatActivity
            // to reach the fragment manager.
            Control control = new Control(myContext);
            control.addFragment(PlayFragment.newInstance(idVideo, ""), "YouTube video");
        }
    }

}
