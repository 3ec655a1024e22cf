package com.pridero.words;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.mylibrary.Model.VocaBean;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.canshu;
import com.pridero.host.Host;
import com.pridero.host.Servers;
import com.pridero.index.bean.WordDao;
import com.pridero.index.cview.PreViewWord_View;
import com.pridero.p21.R;
import com.pridero.p21.cardmods.c17_mod;
import com.pridero.p21.shellmods.k5_mod;
import com.pridero.zcw.ui.view.BlurView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** k5 (opened from d5 on 1051.abb, a plain JSON array): c17 picture card, word details from OSS, collecting a word. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class K5ShellTest {
    @Before
    public void setUp() throws Exception {
        Servers.start();
    }

    @After
    public void tearDown() {
        Servers.stop();
    }

    @Test
    public void pictureCardOpensTheWordsDetailAndCollectsIt() throws Exception {
        k5_mod k5 = (k5_mod) Words.open("105", "1051", "k5", "d5");
        PreViewWord_View preview = Words.find((ViewGroup) k5.findViewById(R.id.rl_parent), PreViewWord_View.class);
        preview.findViewById(R.id.preword_text).performClick();

        // apple has a picture (1001.png) and a detail: c17
        Fragment c17 = Words.await(k5, c17_mod.class);
        assertEquals("apple", ((TextView) c17.getView().findViewById(R.id.tv_word)).getText().toString());
        Host.run(800);
        Words.scratch(Words.find((ViewGroup) c17.getView().findViewById(R.id.rl_lap1), BlurView.class));
        Host.run(600);
        Host.snap(k5, "k5-c17");

        // the picture's corner button: detail not on storage yet, so from OSS Dc/2000/1001.txt
        ViewGroup text = (ViewGroup) c17.getView().findViewById(R.id.rl_text);
        ViewGroup picture = (ViewGroup) text.getChildAt(text.getChildCount() - 1);
        picture.getChildAt(1).performClick();
        Host.run(1500);
        assertNotNull("detail card shown", k5.detailCardviews);
        TextView word = Words.find((ViewGroup) k5.findViewById(R.id.ll_layout), TextView.class);
        assertEquals("apple", word.getText().toString());
        Host.snap(k5, "k5-detail");
        assertTrue("detail kept on storage", !canshu.CheckFilePath("/105/abb/1051/1001.txt",
                SingleInstance.getInstance().getSdCardsList()).equals(""));

        // collecting the word copies it with its audio, picture and detail into the word book
        VocaBean apple = (VocaBean) c17.getArguments().getSerializable("vocaBean");
        k5.collectViewClick(apple);
        WordDao book = new WordDao(k5);
        assertTrue(book.isExistCollectWord("1001"));
        assertEquals("apple", book.find("1001").getEn());
        assertEquals("1001.mp3", book.find("1001").getPath());
    }

    @Test
    public void meaningPiecesWithoutAPartOfSpeechShowWhole() throws Exception {
        k5_mod k5 = (k5_mod) Words.open("105", "1051", "k5", "d5");
        VocaBean apple = new VocaBean();
        apple.setEn("apple");
        apple.setFid("1001");
        apple.setVocMark("ˈæpl");
        apple.setFanyi("n. 苹果//水果//adj.");
        k5.detailViewClick(k5.findViewById(R.id.rl_parent), apple);
        Host.run(1500);
        View card = k5.findViewById(R.id.ll_layout);
        assertNotNull(Words.text(card, " 苹果"));
        assertNotNull(Words.text(card, "水果"));
        assertNotNull(Words.text(card, "adj."));
    }
}
