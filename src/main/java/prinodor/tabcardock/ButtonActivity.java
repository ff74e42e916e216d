/*
 * Lets the user pick an installed app for one of nine configurable buttons, chosen by the
 * launching intent's action, together with the label typed in the text field. onCreate applies the
 * saved orientation and maps the action to an action key and a text key. It then fills the list
 * from loadApps through ItemAdapter. A tap on a row stores the row's package under the action key
 * and the text under the text key, except for the three actions ending in 2, and then closes the
 * screen.
 */
package prinodor.tabcardock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ButtonActivity extends Activity {
	private ListView listView;
	private ItemAdapter adapter;
	String actionKey;
	String textKey;
	
	/** Loads the list of applications installed on the device **/
	private ArrayList<ListItem> loadApps() {
		ArrayList<ListItem> apps = new ArrayList<ListItem>();
		PackageManager pm = getPackageManager();

		// Get the list of installed applications on the device
		List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

		for (ApplicationInfo appInfo : packages) {
			// The icon comes from the ApplicationInfo already read, so an app removed during the
			// scan still gets a row, and the load goes on.
			Drawable icon = pm.getApplicationIcon(appInfo);
			ListItem app = new ListItem(
					String.valueOf(pm.getApplicationLabel(appInfo)),
					appInfo.packageName, icon);

			// A row is added only when the label lookup is non-null; the icon and item are built
			// first either way.
			if (pm.getApplicationLabel(appInfo) != null) {

				apps.add(app);
			}
		}
		return apps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// "1" asks for the user's orientation, "2" for landscape and "3" for reverse landscape;
		// any other value leaves the default.
		switch (prefs.getString("screenorientation", "1")) {
			case "1":
				  
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
			break;

			case "2":
			
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
			
			case "3":
			 
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			break;				             
         			
				 
		}
	
		
		setContentView(R.layout.activity_button);
		EditText editText = (EditText)findViewById(R.id.editText);
		editText.setText(R.string.buttonname);
	
		 // Each check compares against a different action, so at most one sets actionKey and
		 // textKey; an unlisted action leaves both null.
		 if (getIntent().getAction().equals("nb1action")) {
			setTitle(this.getString(R.string.nb1action));
			actionKey = "nb1action";
			textKey = "nb1text";
		}	
 	
		 if (getIntent().getAction().equals("nb2action")) {
			setTitle(this.getString(R.string.nb2action));
			actionKey = "nb2action";
			textKey = "nb2text";
		}	
		 if (getIntent().getAction().equals("nb3action")) {
			setTitle(this.getString(R.string.nb3action));
			actionKey = "nb3action";
			textKey = "nb3text";
		}	
		 if (getIntent().getAction().equals("lb1action")) {
			setTitle(this.getString(R.string.lb1action));
			actionKey = "lb1action";
			textKey = "lb1text";
		}	
		 if (getIntent().getAction().equals("lb2action")) {
			setTitle(this.getString(R.string.lb2action));
			actionKey = "lb2action";
			textKey = "lb2text";
		}	
		 if (getIntent().getAction().equals("lb3action")) {
			setTitle(this.getString(R.string.lb3action));
			actionKey = "lb3action";
			textKey = "lb3text";
		}	
		 if (getIntent().getAction().equals("rb1action")) {
			setTitle(this.getString(R.string.rb1action));
			actionKey = "rb1action";
			textKey = "rb1text";
		}	
		 if (getIntent().getAction().equals("rb2action")) {
			setTitle(this.getString(R.string.rb2action));
			actionKey = "rb2action";
			textKey = "rb2text";
		}	
		 if (getIntent().getAction().equals("rb3action")) {
			setTitle(this.getString(R.string.rb3action));
			actionKey = "rb3action";
			textKey = "rb3text";
		}	
		 
		 

		listView = (ListView) findViewById(R.id.list);

		
			// loadApps scans every installed application inside onCreate, before the list is
			// shown.
			adapter = new ItemAdapter(this, loadApps());
		
			listView.setAdapter(adapter);
		
		
					
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For nb2action, lb2action and rb2action a tap saves nothing and only closes the
				// screen.
				if (!(getIntent().getAction().equals("rb2action")) && !(getIntent().getAction().equals("nb2action")) && !(getIntent().getAction().equals("lb2action"))) {
					prefs.edit().putString(actionKey, adapter.getPackageAt(position)).commit();
					// The text is read at tap time, so edits made before choosing an app are what
					// get saved.
					prefs.edit().putString(textKey, ((EditText)findViewById(R.id.editText)).getText().toString()).commit();
					}
				
				finish();
			}
			
		});
	
		}//oncreate
}//class
