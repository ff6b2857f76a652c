/*
 * Shows the children's resources menu and turns each tapped tile into a launch of another screen,
 * with extras that tell that screen what to load. getid must run before onClick, because onClick
 * attaches listeners to the views that getid looks up. The quiz, videos, lessons and interactive
 * books tiles first check connectivity through Validator and show an error alert instead of
 * launching when offline. The daily manna, camp book and songs tiles launch directly. Only the
 * lessons tile resolves its web link at click time, by calling a JSON endpoint and falling back to
 * a string resource.
 */
package com.ObdeDor.activities_latest;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ObdeDor.BibleVideosChildren;
import com.ObdeDor.CategoryWebViewScreen;
import com.ObdeDor.DailyHeavenlyManna;
import com.ObdeDor.HymnsListView;
import com.ObdeDor.R;
import com.ObdeDor.ResourceAudio;
import com.ObdeDor.constants.Validator;
import com.ObdeDor.jsonparser.Webservices;

import org.json.JSONObject;

public class ChildrenResourse extends AppCompatActivity {

    /**
     * Tile views found by getid; each one gets its own click listener in onClick.
     */
    LinearLayout linearLayoutquiz,linearchildrenresr,linearchildrenvideos,linearchildrenlessons,linearchildrencampook,linearchildrensongs,linearchildrenbooks;
    Button buttonback;
    private String children_quiz_link;
    /**
     * Lessons page link, taken from the endpoint's "link" field, or from the backup resource while
     * it is still null. As a field it keeps its value across clicks, so a link fetched earlier
     * stays in use when a later fetch throws.
     */
    private String children_files_link;
    /**
     * Endpoint URL, chosen by API level on each lessons click.
     */
    private String children_lessons_api;
    private String children_interactivebooks_link;
    private String files_response;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_resourse);

        // Views must be bound before listeners are attached; reversing these two calls would leave
        // onClick working on null views.
        getid();
        onClick();

    }

    /**
     * Binds every tile and the back button from activity_children_resourse; onClick calls
     * setOnClickListener on each of them, so each id must exist in that layout.
     */
    public void getid(){

        linearLayoutquiz=findViewById(R.id.ll_main_quiz);
        linearchildrenresr=findViewById(R.id.ll_daily_mannaa);
        linearchildrenvideos=findViewById(R.id.ll_children_videos);
        linearchildrenlessons=findViewById(R.id.ll_children_lessons);
        linearchildrencampook=findViewById(R.id.ll_children_campbook);
        linearchildrensongs=findViewById(R.id.ll_children_songs);
        linearchildrenbooks=findViewById(R.id.ll_children_books);
        buttonback=findViewById(R.id.btn_back_homeScreen);

    }

    public void onClick(){

        buttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen, returning to whichever activity started it.
                finish();
            }
        });

        linearLayoutquiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, so the result reflects the network state
                // when the tile is pressed.
                boolean intchk= Validator.hasConnection(ChildrenResourse.this);
                if(intchk) {
                    children_quiz_link = getResources().getString(R.string.children_quiz_link);
                    Intent dashboard_intent = new Intent(ChildrenResourse.this, CategoryWebViewScreen.class);

                    // CategoryWebViewScreen receives the page to load under the "children" key and
                    // its heading under "title"; the lessons and books tiles use the same two
                    // keys.
                    dashboard_intent.putExtra("children",children_quiz_link).putExtra("title","Bible Questions");
                    startActivity(dashboard_intent);

                }else{

                    String msg="Please check your internet connection.";
                    Validator.displayErrorAlert(msg,ChildrenResourse.this);

                }

            }
        });

        linearchildrenresr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dashboard_intent = new Intent(ChildrenResourse.this, DailyHeavenlyManna.class);
                // Opens the daily manna screen without a connectivity check, passing a title, a
                // folder name and the "children" manna type.
                dashboard_intent.putExtra("Title","Children Daily Manna").putExtra("FolderName", "ChildrensManna").putExtra("manna", "children");
                startActivity(dashboard_intent);

            }
        });

        linearchildrenvideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean intchk= Validator.hasConnection(ChildrenResourse.this);
                if(intchk){
                    Intent dashboard_intent = new Intent(ChildrenResourse.this, BibleVideosChildren.class);
                    dashboard_intent.putExtra("Title","Children Daily Manna").putExtra("FolderName", "ChildrensManna").putExtra("manna", "children");
                    startActivity(dashboard_intent);

                    }else{

                    String msg="Please check your internet connection.";
                    Validator.displayErrorAlert(msg,ChildrenResourse.this);

                }

            }
        });

        linearchildrenlessons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean intchk= Validator.hasConnection(ChildrenResourse.this);
                if(intchk) {
                    children_lessons_api = getResources().getString(R.string.api_bible_files_https);
                    // Devices at API level 22 or lower use the http variant of the lessons
                    // endpoint and newer ones the https variant; for example, a device on level 21
                    // takes the first branch.
                    if (Build.VERSION.SDK_INT <= 22) {
                        children_lessons_api = getResources().getString(R.string.api_children_lessons_http);
                    }else {
                        children_lessons_api = getResources().getString(R.string.api_children_lessons_https);
                    }
                    try{
                        // Fetches the endpoint and reads its "link" field. Any failure in the
                        // request, in parsing or from a missing key is caught and only printed,
                        // leaving children_files_link unchanged.
                        files_response = Webservices.ApiCallGet(children_lessons_api);
                        String response = files_response;//get response from above url
                        JSONObject object = new JSONObject(response);
                        children_files_link =object.getString("link");
                    }catch(Exception e){
                        e.printStackTrace();

                    }
                    // Null here means no link has been read yet, so the bundled backup link is
                    // used and the web screen still opens with a URL.
                    if(children_files_link==null){
                        children_files_link=getResources().getString(R.string.children_lessons_link_backup);
                    }

                    Intent dashboard_intent = new Intent(ChildrenResourse.this, CategoryWebViewScreen.class);
                    dashboard_intent.putExtra("children",children_files_link).putExtra("title","Books, Lessons, Activities etc.");
                    startActivity(dashboard_intent);

        }else{

                    String msg="Please check your internet connection.";
                    Validator.displayErrorAlert(msg,ChildrenResourse.this);

                }

            }
        });

        linearchildrencampook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dashboard_intent = new Intent(ChildrenResourse.this, HymnsListView.class);
                // Reuses the hymns list screen, passing "yes" under "link_from_children_screen"
                // along with the children folder name and manna type.
                dashboard_intent.putExtra("link_from_children_screen","yes").putExtra("FolderName", "ChildrensManna").putExtra("manna", "children");
                startActivity(dashboard_intent);

            }
        });

        linearchildrensongs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent dashboard_intent = new Intent(ChildrenResourse.this, ResourceAudio.class);
                // The subfolder name is passed already percent-encoded (%20 for each space), while
                // display_folder_name carries the readable label.
                dashboard_intent.putExtra("foldername","eng_songs").putExtra("subfoldername","Pass%20It%20On%20-%20Children").putExtra("display_folder_name","Children's Songs");
                startActivity(dashboard_intent);

            }
        });

        linearchildrenbooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean intchk= Validator.hasConnection(ChildrenResourse.this);
                if(intchk) {
                    // Interactive books use a fixed link from string resources, unlike lessons,
                    // which resolve theirs over the network.
                    children_interactivebooks_link = getResources().getString(R.string.children_interactivebooks_link);
                    Intent dashboard_intent = new Intent(ChildrenResourse.this, CategoryWebViewScreen.class);
                    dashboard_intent.putExtra("children",children_interactivebooks_link).putExtra("title","Children's Books");
                    startActivity(dashboard_intent);

        }else{

                    String msg="Please check your internet connection.";
                    Validator.displayErrorAlert(msg,ChildrenResourse.this);

                }

            }
        });

    }
}
