/*
 * Opens the medals screen as the signed-in user and waits for both grids to load from the backend,
 * then checks the first grid's first medal name and its trailing placeholder.
 */
package com.garlazo.kgc.ui.activity.home;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlazo.kgc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.TestSignIn;

/** 8.7 medals: my medals fill the two grids, each ending with the "建设中" placeholder. */
@RunWith(RobolectricTestRunner.class)
public class MyXunZhangActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSignIn.startServer();
        TestSignIn.signIn(server, "13800000001");
    }

    @After
    public void tearDown() {
        TestSignIn.stopServer(server);
    }

    @Test
    public void myMedalsFillTheGrids() throws Exception {
        MyXunZhangActivity medals = Robolectric.buildActivity(MyXunZhangActivity.class).setup().get();
        RecyclerView first = medals.findViewById(R.id.rv1_list);
        RecyclerView second = medals.findViewById(R.id.rv2_list);
        // The counts include each grid's trailing placeholder: three in the first grid means two
        // medals plus the placeholder, two in the second means one medal plus the placeholder.
        TestSignIn.await(() -> first.getAdapter().getItemCount() == 3 && second.getAdapter().getItemCount() == 2);
        first.measure(0, 0);
        // Layout creates the view holders read below; position 2 is the first grid's last item,
        // the placeholder.
        first.layout(0, 0, 1080, 1920);
        assertEquals("初次登场", ((TextView) first.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("建设中", ((TextView) first.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name)).getText().toString());
    }
}
