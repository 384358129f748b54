package com.wellerel.tenlib.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellerel.tenlib.GameHarness;
import com.wellerel.tenlib.view.MainGame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @After
    public void tearDown() {
        GameHarness.closeDatabase();
    }

    @Test
    public void deals() {
        GameHarness.quickSettings();
        long t = System.currentTimeMillis();
        MainGame game = GameHarness.startGame(true).get();
        GameController gc = GameHarness.controller(game);
        System.out.println("took " + (System.currentTimeMillis() - t));
        for (int id = 1; id <= 4; id++) {
            System.out.println(id + " " + gc.getPlayer(id).getHand().getNumCards());
        }
        assertTrue(gc.isHumansTurn());
    }
}
