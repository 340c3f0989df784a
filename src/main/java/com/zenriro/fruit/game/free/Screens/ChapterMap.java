/*
 * Runs one chapter's map screen: it draws the chapter background, drifting clouds and the level
 * buttons, and handles taps, swipes and the back key. The constructor calls init. init builds the
 * stage and starts two background server queries whose answers set retention fields. After 500 ms,
 * on the render thread, it installs input and then either opens a please-help popup or builds the
 * level buttons and plays the unlock animation. A level tap, a swipe or the back key fades the
 * stage out, gives the game a new screen and disposes this one. The player, the stage and the
 * levels list are shared state, and public getters expose them.
 */
package com.zenriro.fruit.game.free.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Window.WindowStyle;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.zenriro.fruit.game.free.Data.LevelData;
import com.zenriro.fruit.game.free.Data.Player;
import com.zenriro.fruit.game.free.Device.ActionResolverInterface;
import com.zenriro.fruit.game.free.Device.AdsAdcolonyInterface;
import com.zenriro.fruit.game.free.Device.AdsAdmobInterface;
import com.zenriro.fruit.game.free.Device.AdsStartappInterface;
import com.zenriro.fruit.game.free.Device.AdsVungleInterface;
import com.zenriro.fruit.game.free.Device.AnalyticsInterface;
import com.zenriro.fruit.game.free.Device.DeltaDNAInterface;
import com.zenriro.fruit.game.free.Device.GPlayServicesInterface;
import com.zenriro.fruit.game.free.Device.IAPInterface;
import com.zenriro.fruit.game.free.Device.NinjaInterface;
import com.zenriro.fruit.game.free.Effects.StarsShower;
import com.zenriro.fruit.game.free.Json.JSONException;
import com.zenriro.fruit.game.free.Json.JSONObject;
import com.zenriro.fruit.game.free.Matchable.Events;
import com.zenriro.fruit.game.free.Matchable.Post;
import com.zenriro.fruit.game.free.Model.ChapterLevel;
import com.zenriro.fruit.game.free.Model.ShaderLabel;
import com.zenriro.fruit.game.free.PPPA;
import com.zenriro.fruit.game.free.Tools.Assets;
import com.zenriro.fruit.game.free.Tools.MessageRetention;
import com.zenriro.fruit.game.free.Tools.SwipeDetector;
import com.zenriro.fruit.game.free.Tools.SwipeDetector.DirectionListener;
import com.zenriro.fruit.game.free.Tools.TimerInfiniteLives;
import com.zenriro.fruit.game.free.Tools.TimerSession;
import com.zenriro.fruit.game.free.View.ChapterMapHud;

import java.util.ArrayList;
import java.util.Random;

/**
 * Implements the libGDX Screen lifecycle. All drawing and input for this screen go through the one
 * stage built in init.
 */
public class ChapterMap implements Screen {

    public PPPA game;
    /**
     * Chapter shown by this screen. It picks the background, the cloud count and the range of
     * level ids, and it is shifted by one when the player swipes between chapters.
     */
    public int chapterID;

    Stage stage;
    Batch batch;

    LevelData levelData;

    Player player;

    Image backgroundImage;

    /**
     * Durations in seconds: fadeIn for the stage-wide fade on entry, fadeOut for the short fade
     * before switching to a chapter or to the splash screen.
     */
    float fadeIn = 0.6f;
    float fadeOut = 0.1f;

    /**
     * isConnected becomes true only when the callback started by checkConnection reports success.
     * Until then it stays false.
     */
    Boolean popexitdisplayed = false, canshowpopexit = true, isConnected = false;
    /**
     * Read by each level button listener and by the back key. popPleaseHelpUs sets it false so
     * that taps on the map do nothing while the popup is open.
     */
    public Boolean buttonsareclickable = true;
    public Boolean promoKMAlreadyDisplayed = false;
    Boolean messageRetentionAlreadyScheduled = false;

    ChapterMapHud hud;

    /**
     * Level buttons in on-screen order. Index 0 holds the chapter's first level. The pogo colour
     * setters, animateNewLevel and getLastButtonZIndex all index into this list, so it must be
     * filled by setLevelsListener before they run.
     */
    ArrayList<ChapterLevel> levels = new ArrayList<>();
    LEVELSTATUS levelStatus;
    ChapterLevel goingToLevel;
    /**
     * Global level id handed to GameScreen once the fade-out after a level tap has finished.
     */
    int goingToLevelId;

    TimerSession timersession;
    /**
     * Replaced with a fresh TimerInfiniteLives by isEligibleToStartInfiniteLives and by
     * checkIfInfiniteLivesCurrently. startInfiniteLives uses the instance left by the eligibility
     * check that ran just before it.
     */
    TimerInfiniteLives timer;

    float currentchapterx = 0, currentchaptery = 0, currentchapterwidth = 0, currentchapterheight = 0;

    Window pop, popPleaseHelpUs;

    /**
     * Popup flags the back key checks, in a fixed priority, to choose which window to close. They
     * are public so code outside this class can set them when it opens or closes its own windows.
     */
    public Boolean windowPleaseHelpUs = false, windowSettings = false, windowCredits = false, windowGetMoreLives = false;

    ActionResolverInterface actionResolver;
    AnalyticsInterface analytics;
    AdsStartappInterface ads_sa;
    AdsAdcolonyInterface ads_ac;
    AdsAdmobInterface ads_am;
    AdsVungleInterface ads_vu;
    IAPInterface iap;
    GPlayServicesInterface gps;
    DeltaDNAInterface deltadna;
    NinjaInterface ninja;
    /**
     * Set on the thread started by checkMessageRetention, and read only by checkIfMessageRetention
     * after the delayed start in init.
     */
    Boolean prescriptMessageRetentionNearlyThere = false;
    Boolean prescriptMessageRetentionWinStreak = false;
    /**
     * -1 means no advice was received. checkInfiniteLives stores the advised minutes here, and
     * only a value above zero lets checkIfEventRetention start the bonus.
     */
    int minutesAdvisedForInfiniteLives = -1;

    Random r;

    MessageRetention messageRetention;

    /**
     * Stores the platform interfaces, any of which may be null, and passes the same set to every
     * screen this one opens. The connection check runs only when an actionResolver exists. init
     * then builds the whole screen, so it is ready before the game calls show.
     */
    public ChapterMap(PPPA game, int chapterID, ActionResolverInterface ar, AnalyticsInterface analytics, AdsStartappInterface ads_sa, AdsAdcolonyInterface ads_ac, AdsAdmobInterface ads_am, AdsVungleInterface ads_vu, IAPInterface iap, GPlayServicesInterface gps, DeltaDNAInterface deltadna, NinjaInterface ninja) {
        super();
        this.game = game;
        this.chapterID =chapterID;
        this.actionResolver = ar;
        this.analytics = analytics;
        this.ads_sa = ads_sa;
        this.ads_ac = ads_ac;
        this.ads_am = ads_am;
        this.ads_vu = ads_vu;
        this.iap = iap;
        this.gps = gps;
        this.deltadna = deltadna;
        this.ninja = ninja;

        if(actionResolver!=null){checkConnection();}


        init();
    }

    @Override
    public void show() {

    }

    private void update(){

    }

    /**
     * Asks actionResolver for connectivity. The answer arrives later through the callback, so
     * isConnected reads false until onSuccess has run.
     */
    private void checkConnection() {
        actionResolver.checkConnection(new ActionResolverInterface.Callback() {
            @Override
            public void onSuccess() {
                isConnected = true;
            }

            @Override
            public void onFailed() {
                isConnected = false;
            }
        });
    }

    /**
     * Builds the screen in dependency order. The player and timers come first, because the
     * retention checks and the HUD read them. The stage comes next, because the background, clouds
     * and fade actions are added to it. Level buttons are not built here; the delayed runnable
     * builds them.
     */
    private void init() {

        levelData = new LevelData(1);

        timersession = PPPA.getTimerSession();

        player = new Player();

        // ExtendViewport keeps at least 600x1000 world units visible and lengthens one side to
        // match the screen, so the stage width or height can come out larger than these figures.
        stage = new Stage(new ExtendViewport(600f, 1000f));
        batch = stage.getBatch();
        r = new Random();

        // Both checks return at once and query the server on their own threads. The values they
        // store are read only when the delayed runnable below reaches checkIfEventRetention.
        checkMessageRetention();
        checkInfiniteLives();
        // Refills lives now if an infinite-lives period started earlier is still running.
        checkIfInfiniteLivesCurrently();

        hud = new ChapterMapHud(this);

        // Waits 500 ms on a plain thread, then posts the rest to the render thread, where scene2d
        // actors may be changed. When the please-help popup opens, the buttons and the retention
        // checks wait until it closes, and only checkIfProgressToNextLevel runs then.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                }catch (InterruptedException e){
                }

                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setInput();
                        // The popup and the level buttons exclude each other here. Closing the
                        // popup calls checkIfProgressToNextLevel, so the buttons still appear
                        // afterwards.
                        if(player.opportunityForPleaseHelpUs()){
                            popPleaseHelpUs();
                        } else {
                            checkIfProgressToNextLevel();
                            checkIfEventRetention();
                        }
                    }
                });

            }
        }).start();

        setBg();

        // Stage actions act on the root actor. Setting its alpha to 0 at once and then fading in
        // over fadeIn seconds makes the whole map appear gradually.
        stage.addAction(Actions.fadeOut(0));
        SequenceAction sa = new SequenceAction();
        sa.addAction(Actions.fadeIn(fadeIn));
        stage.addAction(sa);

        setAnimations();

        initInter();

    }

    /**
     * Fetches the server result for Player.getJoueur() on a background thread and reads its
     * "advisor" string, or "none" if the result is missing or has no such key. When that string
     * contains "infinitelives", its last two characters are parsed as the advised minutes.
     */
    private void checkInfiniteLives() {
        Gdx.app.log("PPPA", "checkInfiniteLives()");

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = Post.getResult(Player.getJoueur());
                String bonus = "none";
                if(result != null){
                    try{
                        if (result.has("advisor")) bonus = result.get("advisor").toString();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Gdx.app.log("PPPA","String.valueOf(bonus)" + String.valueOf(bonus));
                if (bonus.contains("infinitelives")) {
                    // Takes the final two characters as the minute count. For example,
                    // "infinitelives30" gives 30 and "infinitelives05" gives 5.
                    minutesAdvisedForInfiniteLives = Integer.valueOf(bonus.substring(bonus.length() - 2));
                    Gdx.app.log("PPPA","minutesAdvisedForInfiniteLives == " + minutesAdvisedForInfiniteLives);
                }
            }
        }).start();

    }

    /**
     * Runs the same "advisor" query as checkInfiniteLives on its own thread, but looks for message
     * keywords and records them as flags for checkIfMessageRetention.
     */
    private void checkMessageRetention() {
        Gdx.app.log("PPPA", "checkMessageRetention()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject result = Post.getResult(Player.getJoueur());
                String bonus = "none";
                if(result != null){
                    try{
                        if (result.has("advisor")) bonus = result.get("advisor").toString();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                Gdx.app.log("PPPA","String.valueOf(bonus)" + String.valueOf(bonus));
                // The two flags exclude each other. When both keywords appear in the string, only
                // the nearly-there flag is set, because it is tested first.
                if (bonus.contains("message_nearlythere")) {
                    Gdx.app.log("PPPA", "bonus.contains(message_nearlythere)");
                    prescriptMessageRetentionNearlyThere = true;
                } else if (bonus.contains("message_winstreak")) {
                    Gdx.app.log("PPPA", "bonus.contains(message_winstreak)");
                    prescriptMessageRetentionWinStreak = true;
                }
            }
        }).start();
    }

    /**
     * Sets up the interstitial on ads_am only once per ads_am. Each time an ad closes, the
     * callback requests a new interstitial so that the next one is loaded ahead of time.
     */
    public void initInter(){
        if(ads_am!=null){
            if(!ads_am.isInterInitiated()){
                ads_am.initInter(new AdsAdmobInterface.AdmobInterCallback() {
                    @Override
                    public void onAdClosed() {
                        ads_am.requestNewInterstitial();
                    }
                });
            }
        }
    }

    /**
     * Same pattern as initInter, for video ads: one setup per ads_am, and a new video is requested
     * after each close.
     */
    public void initVideo(){
        if(ads_am!=null){
            if(!ads_am.isVideoInitiated()){
                ads_am.initVideo(new AdsAdmobInterface.AdmobVideoCallback() {
                    @Override
                    public void onAdClosed() {
                        ads_am.requestNewVideo();
                    }
                });
            }
        }
    }

    /**
     * Infinite lives take priority. A retention message is considered only when the bonus cannot
     * start or no positive minute count was advised.
     */
    private void checkIfEventRetention(){
        if(isEligibleToStartInfiniteLives() && minutesAdvisedForInfiniteLives > 0){
            startInfiniteLives(minutesAdvisedForInfiniteLives);
        } else{
            checkIfMessageRetention();
        }
    }

    /**
     * Three conditions must hold: no infinite-lives period is running, level 8 or later is
     * unlocked, and the last bonus day differs from today. Building a new timer here also leaves
     * the instance that startInfiniteLives will use.
     */
    private Boolean isEligibleToStartInfiniteLives() {
        timer = new TimerInfiniteLives();
        return (!timer.isCurrentlyActive() && player.getLastUnlockedLevel() >= 8 && player.getLastDayOfInfiniteLives() != player.getCurrentDay());
    }

    /**
     * Records today as the bonus day before starting the timer, so isEligibleToStartInfiniteLives
     * fails for the rest of the day. It then refills lives and reports the bonus length to the
     * server.
     */
    private void startInfiniteLives(int bonusLengthInMinutes){
        messageRetention = new MessageRetention(this, bonusLengthInMinutes, true);
        player.setLastDayOfInfiniteLives(player.getCurrentDay());
        timer.setStart(bonusLengthInMinutes);
        applyInfiniteLives();
        sendMatchableRetentionAction("infinite_lives", bonusLengthInMinutes);
    }

    /**
     * Only reapplies an infinite-lives period that is already active. Starting a new one is left
     * to startInfiniteLives.
     */
    private void checkIfInfiniteLivesCurrently(){
        timer = new TimerInfiniteLives();
        if(timer.isCurrentlyActive()) {
            applyInfiniteLives();
        }
    }

    private void applyInfiniteLives(){
        player.refilllives();
    }

    /**
     * Works out how many unlocks remain in the current chapter and shows at most one message per
     * call. Each message is shown only while its counter is 0, and showing it sets the counter to
     * 1.
     */
    private void checkIfMessageRetention(){
        int lastunlockedlevel = player.getLastUnlockedLevel();
        int currentchapter = levelData.getChapterOfLevel(player.getLastUnlockedLevel());
        int lastleveltounlockinthischapter = currentchapter * LevelData.LEVELS_IN_CHAPTER + 1;
        // For illustration, take LEVELS_IN_CHAPTER as 20 and last unlocked level 39 in chapter 2.
        // The target is 2*20+1 = 41, so 2 unlocks remain and the nearly-there message can be
        // shown.
        int remaininglevelstounlock = lastleveltounlockinthischapter - lastunlockedlevel;
        if(prescriptMessageRetentionNearlyThere && player.getNearlyThereMssgeTimesShown() == 0
                && (remaininglevelstounlock == 2 || remaininglevelstounlock == 1)){
            messageRetention = new MessageRetention(this, remaininglevelstounlock);
            player.setNearlyThereMssgeTimesShown(1);
            sendMatchableRetentionAction("message_nearlythere", 1);
        } else if (prescriptMessageRetentionWinStreak && player.getWinStreakMssgeTimesShown() == 0
                && player.getWinStreak() >= player.getNumberOfLevelsWonStreakForChapter(chapterID)
                && lastunlockedlevel >= 8) {
            messageRetention = new MessageRetention(this);
            player.setWinStreakMssgeTimesShown(1);
            sendMatchableRetentionAction("message_winstreak", 1);
        }
    }

    /**
     * Builds the level buttons first, so every later lookup in levels has something to find. When
     * a new level was unlocked in this chapter since the last visit, it plays a timed sequence.
     * The previous level flickers and turns yellow with its stars, the new level flashes red and
     * black, and a star shower plus a sound mark it. Otherwise it only pulses the current level.
     */
    public void checkIfProgressToNextLevel(){

        setLevelsListener();

        // The new-level animation plays once per unlock, because last-seen is updated straight
        // away. It plays only when this screen shows the chapter that holds the last unlocked
        // level.
        if(player.getLastUnlockedLevel() > player.getLastUnlockedLevelSeen() && player.getLastUnlockedChapter() == chapterID){

            player.setLastUnlockedLevelSeen(player.getLastUnlockedLevel());

            // Converts the global level id into a list index. For illustration, with
            // LEVELS_IN_CHAPTER 20, level 23 in chapter 2 gives 23 - 20 - 1 = 2, the third button.
            final int idOfLastUnlockedLevel = player.getLastUnlockedLevel() - ((levelData.getChapterOfLevel(player.getLastUnlockedLevel())-1)*LevelData.LEVELS_IN_CHAPTER)-1;

            final ChapterLevel newLevel = levels.get(idOfLastUnlockedLevel);

            SequenceAction SAPOGOS = new SequenceAction();
            SequenceAction SASHOWER = new SequenceAction();

            int i;

            // An index of 0 means the new level is the chapter's first, so there is no previous
            // button in this chapter to restyle.
            if(idOfLastUnlockedLevel>0){
                SequenceAction saprevious = new SequenceAction();
                final int previous = idOfLastUnlockedLevel-1;
                saprevious.addAction(Actions.delay(1f));
                // After a 1 s delay, the previous level switches yellow and red three times at
                // 0.05 s steps, about 0.3 s in total. It then stays yellow and gets its stars.
                for(i=0; i<3; i++){
                    saprevious.addAction(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setLevelPogosToYellow(previous);
                        }
                    }));
                    saprevious.addAction(Actions.delay(0.05f));
                    saprevious.addAction(Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setLevelPogosToRed(previous);
                        }
                    }));
                    saprevious.addAction(Actions.delay(0.05f));

                }
                saprevious.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setLevelPogosToYellow(previous);
                        setLevelPogosStars(previous);
                    }
                }));
                SAPOGOS.addAction(saprevious);
            }

            // SAPOGOS runs the previous-level flicker before this one, so the new level starts
            // about 1.3 s in when a previous level exists. It flashes red, black and red at 0.1 s
            // steps and then begins pulsing.
            SequenceAction sanext = new SequenceAction();
            sanext.addAction(Actions.delay(0.5f));
            for(i=0; i<1;i++){
                sanext.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setLevelPogosToRed(idOfLastUnlockedLevel);
                    }
                }));
                sanext.addAction(Actions.delay(0.1f));
                sanext.addAction(Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setLevelPogosToBlack(idOfLastUnlockedLevel);
                    }
                }));
                sanext.addAction(Actions.delay(0.1f));
            }
            sanext.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    setLevelPogosToRed(idOfLastUnlockedLevel);
                }
            }));
            sanext.addAction(Actions.delay(0.1f));
            sanext.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    animateNewLevel();
                }
            }));

            SAPOGOS.addAction(sanext);

            // The star shower starts after 1.5 s when the previous-level flicker runs, and after
            // 0.5 s otherwise.
            if(idOfLastUnlockedLevel > 0){
                SASHOWER.addAction(Actions.delay(1.5f));
            } else{
                SASHOWER.addAction(Actions.delay(0.5f));
            }

            SASHOWER.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    StarsShower starsShowerEffect = new StarsShower(newLevel.container.getX(), newLevel.container.getY(), 1, 1, stage, 0.13f);
                    stage.addActor(starsShowerEffect);
                    if(player.getSoundsAreEnabled()){
                        Assets.i.sfx.flower.play();
                    }
                }
            }));

            // Runs the shower timeline and the colour timeline side by side on the stage, so their
            // delays count from the same start.
            ParallelAction PA = new ParallelAction();

            PA.addAction(SASHOWER);
            PA.addAction(SAPOGOS);

            stage.addAction(PA);

        } else{
            // PAS de nouveau niveau, mais un autre niveau est quand même nouveau
            if(player.getLastUnlockedChapter() == chapterID){
                animateNewLevel();
            }
        }

    }

    /**
     * Swaps the button to the black textures with a white label. A new ButtonStyle is built on
     * each call, so the three colour setters never share a style object.
     */
    private void setLevelPogosToBlack(int id){
        ChapterLevel level = levels.get(id);
        ButtonStyle bs = new ButtonStyle();
        bs.up = new TextureRegionDrawable(Assets.i.assetUi.bsquareblackup);
        bs.down = new TextureRegionDrawable(Assets.i.assetUi.bsquareblackdown);
        level.bLevel.setStyle(bs);
        level.buttonLabel.fontColor = level.buttonLabel.getFontColor("white");
    }

    private void setLevelPogosToRed(int id){
        ChapterLevel level = levels.get(id);
        ButtonStyle bs = new ButtonStyle();
        bs.up = new TextureRegionDrawable(Assets.i.assetUi.bsquareredup);
        bs.down = new TextureRegionDrawable(Assets.i.assetUi.bsquarereddown);
        level.bLevel.setStyle(bs);
        level.buttonLabel.fontColor = level.buttonLabel.getFontColor("white");
    }

    /**
     * Yellow uses a brown label, while red and black use white. A yellow button with stars is the
     * finished look given to the previous level.
     */
    private void setLevelPogosToYellow(int id){
        ChapterLevel level = levels.get(id);
        ButtonStyle bs = new ButtonStyle();
        bs.up = new TextureRegionDrawable(Assets.i.assetUi.bsquareyellowup);
        bs.down = new TextureRegionDrawable(Assets.i.assetUi.bsquareyellowdown);
        level.bLevel.setStyle(bs);
        level.buttonLabel.fontColor = level.buttonLabel.getFontColor("brown");
    }

    /**
     * Delegates to ChapterLevel.setStars to show the stars earned on that button.
     */
    private void setLevelPogosStars(int id){
        ChapterLevel level = levels.get(id);
        level.setStars();
    }

    /**
     * Finds the last unlocked level's button with the same index formula as
     * checkIfProgressToNextLevel. It sets a resting scale of 0.8 and makes the button swell to 1.0
     * and back, forever.
     */
    private void animateNewLevel() {

        int newLevelID = player.getLastUnlockedLevel() - ((levelData.getChapterOfLevel(player.getLastUnlockedLevel())-1)*LevelData.LEVELS_IN_CHAPTER)-1;
        final ChapterLevel newLevel = levels.get(newLevelID);

        newLevel.buttonScale = 0.8f;
        newLevel.buttonLabelScale = 2f;

        final SequenceAction sa = new SequenceAction();

        sa.addAction(Actions.delay(0.5f));
        // Builds 20 pulses of 2 s each after a 0.5 s wait, about 40.5 s in all. The forever
        // wrapper then restarts the whole sequence.
        for(int i=0; i<20; i++){
            sa.addAction(Actions.scaleTo(newLevel.buttonScale+0.2f, newLevel.buttonScale+0.2f, 1f));
            sa.addAction(Actions.scaleTo(newLevel.buttonScale, newLevel.buttonScale, 1f));
        }

        // The forever loop is added from inside a run action, so it attaches on the container's
        // next act rather than during this call.
        newLevel.container.addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                newLevel.container.addAction(Actions.forever(sa));
            }
        })));
    }

    /**
     * Creates one ChapterLevel per level of this chapter. Each button carries a listener that
     * chooses between opening the level, showing a locked hint and offering lives. It then hands
     * the list to displayLevels to animate the buttons in.
     */
    private void setLevelsListener(){

        int firstlevelid = levelData.getFirstLevelIdInWorld(chapterID);
        int lastlevelid = firstlevelid - 1 + levelData.getNumberOfLevelsInChapter(chapterID);

        // The loop counts zero-based, and ii is the global level id. For example, a first level id
        // of 21 with 20 levels gives ii from 21 to 40.
        for(int i=firstlevelid-1; i<lastlevelid; i++){

            final int ii = i+1;

            final ChapterLevel level = new ChapterLevel(ii, stage.getWidth(), stage.getHeight());

            level.getButton().addListener(new ChangeListener() {
                @Override
                public void changed(ChangeEvent event, Actor actor) {

                    if(buttonsareclickable){
                        if(player.getSoundsAreEnabled()){
                            Assets.i.sfx.button.play();
                        }
                        // The lives check comes before the unlock check. With no lives left, even
                        // an unlocked level shows the watch-video popup instead of opening.
                        if(player.getRemainingLives() > 0){
                            if(player.getLastUnlockedLevel() >= ii){
                                if(player.getSoundsAreEnabled()){
                                    Assets.i.sfx.open.play();
                                }
                                goingToLevel = level;
                                goingToLevelId = ii;
                                goToLevel();
                                hud.stopMusic();
                            } else{
                                popLevelLocked(level, ii);
                            }
                        } else{
                            hud.popWatchVideoToGetLivesFromChapters();
                        }
                    }
                }
            });

            levels.add(level);

        }

        displayLevels();

    }

    /**
     * Runs two timelines in parallel. After 0.3 s the level labels are shrunk away, while the
     * stage fades out over 0.5 s and then opens GameScreen for goingToLevelId.
     */
    public void goToLevel(){

        SequenceAction sa2 = new SequenceAction();
        sa2.addAction(Actions.delay(0.3f));

        sa2.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                hideChapterlevelsLabels();
            }
        }));

        SequenceAction sa1 = new SequenceAction();

        sa1.addAction(Actions.fadeOut(0.5f));

        sa1.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                // The new screen is set before this one is disposed. dispose only tears down the
                // HUD and the stage.
                game.setScreen(new GameScreen(game, goingToLevelId, actionResolver, analytics, ads_sa, ads_ac, ads_am, ads_vu, iap, gps, deltadna, ninja));
                dispose();
            }
        }));

        ParallelAction pa = new ParallelAction();
        pa.addAction(sa1);
        pa.addAction(sa2);

        stage.addAction(pa);

    }

    /**
     * Scales each label almost to nothing instead of hiding it, so the label stays on the stage
     * but no longer shows during the fade.
     */
    public void hideChapterlevelsLabels(){
        for(int i=0; i<levels.size(); i++){
            ChapterLevel chapterLevel = levels.get(i);

            chapterLevel.buttonLabel.label.setScale(0.00001f);
        }
    }

    /**
     * Starts every button at scale 0 and lets it grow to its buttonScale with a swing-out ease
     * over 0.7 s, staggered by index. The buttons then pop in one after another.
     */
    public void displayLevels() {

        for(int i=0; i<levels.size(); i++){
            ChapterLevel chapterLevel = levels.get(i);

            chapterLevel.getContainer().setScale(0f);

            final SequenceAction sa = new SequenceAction();

            // The delay grows by 0.05 s per button. For example, the tenth button waits 0.5 s and
            // the twentieth waits 1.0 s.
            sa.addAction(Actions.delay((i+1)*0.05f));

            sa.addAction(Actions.scaleTo(chapterLevel.buttonScale, chapterLevel.buttonScale, 0.7f, Interpolation.swingOut));


            chapterLevel.getContainer().addAction(sa);

            stage.addActor(chapterLevel.getContainer());
        }
    }

    /**
     * Uses the chaptermaps169 background when the screen ratio is above
     * Assets.i.screenRatioMiddle, and chaptermaps43 otherwise. The image fills the root and is
     * sent to the back so buttons and clouds draw over it.
     */
    private void setBg(){

        if(PPPA.getScreenRatio()>Assets.i.screenRatioMiddle){
            backgroundImage = new Image(Assets.i.chaptermaps169.getMap(chapterID));
        }
        else{
            backgroundImage = new Image(Assets.i.chaptermaps43.getMap(chapterID));
        }
        backgroundImage.setSize(stage.getWidth(),stage.getHeight());
        stage.addActor(backgroundImage);
        backgroundImage.setFillParent(true);
        backgroundImage.toBack();
    }

    /**
     * Shows a short floating hint above a locked button naming the level to win first. For
     * example, tapping level 5 reads "Win level" then "4 first".
     */
    private void popLevelLocked(ChapterLevel level, final int lvlid){

        String label = "Win level\n" + String.valueOf(lvlid-1) + " first";
        final ShaderLabel labellevellocked = new ShaderLabel(label, Assets.i.fonts.walibi, "black", ShaderLabel.FONTTYPE.outline);
        labellevellocked.label.setScale(1.2f);

        // Places the hint 50 units left of the button and never left of x = 150.
        float x = level.container.getX()-50f;
        if(x < 150f){
            x = 150f;
        }

        labellevellocked.setPosition(x, level.container.getY()+50f);

        // The hint rises 30 units over 1 s with a pow2Out ease and is then removed from the stage,
        // so each tap leaves no lasting actor.
        SequenceAction samove = new SequenceAction();
        samove.addAction(Actions.moveBy(0f, 30f, 1f, Interpolation.pow2Out));
        samove.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                labellevellocked.remove();
            }
        }));

        SequenceAction safade = new SequenceAction();
        safade.addAction(Actions.delay(0.5f));

        ParallelAction pa = new ParallelAction();
        pa.addAction(samove);
        pa.addAction(safade);

        labellevellocked.addAction(pa);

        stage.addActor(labellevellocked);

    }

    public void setAnimations(){

        setClouds();

    }

    /**
     * Adds a per-chapter number of looping clouds. A chapter id outside 1 to 8, or chapter 7, gets
     * none, and the loop is skipped.
     */
    public void setClouds(){

        int numClouds = 0;
        if(chapterID == 1){numClouds = 2;}
        if(chapterID == 2){numClouds = 10;}
        if(chapterID == 3){numClouds = 20;}
        if(chapterID == 4){numClouds = 50;}
        if(chapterID == 5){numClouds = 100;}
        if(chapterID == 6){numClouds = 10;}
        if(chapterID == 7){numClouds = 0;}
        if(chapterID == 8){numClouds = 3;}

        for(int i=0;i<numClouds;i++){
            Image iCloud = new Image(Assets.i.worldmisc.cloud);
            iCloud.setTouchable(Touchable.disabled);
            iCloud.setSize(iCloud.getWidth(), iCloud.getHeight());
            // The scale ranges from 0.7 to 1.4 in steps of 0.1, because nextInt(8) yields 0 to 7.
            iCloud.setScale(((float)r.nextInt(8)/10)+0.7f);
            // x starts from a quarter of the width off the left edge. With a 600-wide stage that
            // gives -150 to 449. y goes from 10 up to about 2.2/3 of the height.
            iCloud.setPosition((-stage.getWidth()/4)+r.nextInt((int) stage.getWidth()), r.nextInt((int) (stage.getHeight()*2.2 / 3))+10);
            iCloud.setColor(1f, 1f, 1f,0f);

            SequenceAction sa = new SequenceAction();

            // Each pass drifts right by half to three quarters of the width and down 21 to 40
            // units, over 20 to 39 s.
            sa.addAction(Actions.moveBy(r.nextInt((int) stage.getWidth()/4)+stage.getWidth()/2, r.nextInt(20)-40f, r.nextInt(20)+20));
            sa.addAction(Actions.color(new Color(1f, 1f, 1f,0f), 0.3f));
            // After fading out over 0.3 s, the cloud jumps to a new random spot in the left half.
            // Repeating the loop therefore never shows the jump.
            sa.addAction(Actions.moveTo(r.nextInt((int) stage.getWidth()/2), r.nextInt((int) (stage.getHeight()*2.2 / 3))+10));

            ParallelAction pa = new ParallelAction();

            pa.addAction(sa);
            // In parallel with the drift, the alpha rises from 0 to between 0.5 and 0.9 over 3 s.
            pa.addAction(Actions.color(new Color(1f, 1f, 1f,(float)r.nextInt(5)/10+0.5f), 3f));

            SequenceAction SA = new SequenceAction();

            // A random start delay of 0 to numClouds-1 seconds, redrawn on each repeat, keeps the
            // clouds out of step. numClouds is at least 1 here, because the loop does not run at
            // 0.
            SA.addAction(Actions.delay(r.nextInt(numClouds)));
            SA.addAction(pa);

            iCloud.addAction(Actions.forever(SA));

            stage.addActor(iCloud);
            iCloud.toFront();

        }

    }

    /**
     * Hides the labels at once, fades for fadeOut seconds, then opens the map for chapterID-1 and
     * disposes this one. The swipe handler checks the lower bound before calling.
     */
    public void goToPreviousChapter() {

        SequenceAction sa = new SequenceAction();
        sa.addAction(Actions.fadeOut(fadeOut));
        sa.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                game.setScreen(new ChapterMap(game, chapterID-1, actionResolver, analytics, ads_sa, ads_ac, ads_am, ads_vu, iap, gps, deltadna, ninja));
                dispose();
            }
        }));
        hideLabels();
        stage.addAction(sa);

    }
    /**
     * Mirror of goToPreviousChapter for chapterID+1. The swipe handler allows it only below
     * levelData.getLastChapterID().
     */
    public void goToNextChapter() {
        SequenceAction sa = new SequenceAction();
        sa.addAction(Actions.fadeOut(fadeOut));
        sa.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                game.setScreen(new ChapterMap(game, chapterID+1, actionResolver, analytics, ads_sa, ads_ac, ads_am, ads_vu, iap, gps, deltadna, ninja));
                dispose();
            }
        }));
        hideLabels();
        stage.addAction(sa);
    }

    /**
     * Hides the HUD texts and every level label at once, so they do not show through the stage
     * fade before the screen changes.
     */
    private void hideLabels() {

        hud.chapterLabel.setVisible(false);
        hud.chapterSubtitleLabel.setVisible(false);
        hud.totalstarslabel.setVisible(false);
        hud.delaynextlife.setVisible(false);

        for(int i=0; i<levels.size(); i++){
            levels.get(i).buttonLabel.setVisible(false);
        }

    }

    /**
     * Detaches each button container from the stage and empties the list. Afterwards the
     * index-based helpers have nothing to reach.
     */
    public void removeChapters() {
        for(int i=0; i<levels.size(); i++){
            levels.get(i).getContainer().remove();
        }
        levels.clear();
    }

    void exitApp(){
        pop.remove();
        Gdx.app.exit();
        game.dispose();
    }

    /**
     * Builds the centred please-help window with a close button, a rate button and a share button,
     * each with a looping animation. It disables level taps and sets windowPleaseHelpUs so the
     * back key closes this window first.
     */
    public void popPleaseHelpUs(){

        buttonsareclickable = false;

        windowPleaseHelpUs = true;

        float windowwidth = Assets.i.assetUi.popsettings.getRegionWidth();
        float windowheight = Assets.i.assetUi.popsettings.getRegionHeight();
        // Centres the window by the size of the popsettings texture region, so its bounds follow
        // that art, not the stage.
        float originx = stage.getWidth()/2-windowwidth/2;
        float originy = stage.getHeight()/2-windowheight/2;

        popPleaseHelpUs = new Window("", Assets.i.uiSkin.uiskin.get("worldpop", WindowStyle.class));

        popPleaseHelpUs.setBackground(Assets.i.uiSkin.uiskin.getDrawable("popsettings"));

        ShaderLabel helptitlepop = new ShaderLabel(Assets.i.strings.myBundle.format("helptitlepop"), Assets.i.fonts.walibi, "green", ShaderLabel.FONTTYPE.outline);

        ButtonStyle bcloses = new ButtonStyle();
        bcloses.up = Assets.i.uiSkin.uiskin.getDrawable("bcloseup");
        bcloses.down = Assets.i.uiSkin.uiskin.getDrawable("bclosedown");

        Button bclose = new Button(bcloses);
        bclose.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(hud.isSoundsEnabled){
                    Assets.i.sfx.button.play();
                }
                popPleaseHelpUs.remove();
                windowPleaseHelpUs = false;
                buttonsareclickable = true;

                // Closing the popup resumes the flow init skipped, building the level buttons and
                // playing any unlock animation. The back key does the same.
                checkIfProgressToNextLevel();
            }
        });

        Image panda = new Image(Assets.i.worldmisc.speakersad);
        panda.setOrigin(panda.getWidth()/2, panda.getHeight()/2);
        panda.setTouchable(Touchable.disabled);
        panda.setScale(1f);
        panda.addAction(Actions.forever(new SequenceAction(Actions.moveBy(0, -20f, 0.1f),Actions.delay(0.8f), Actions.moveBy(0, 20f, 0.3f, Interpolation.swingIn))));

        ShaderLabel helptitle = new ShaderLabel(Assets.i.strings.myBundle.format("helptitle"), Assets.i.fonts.walibi, "brown", ShaderLabel.FONTTYPE.outline);


        // Bouton pour noter l'app

        TextButton brate = new TextButton("", Assets.i.uiSkin.uiskin.get("greenb", TextButtonStyle.class));
        // Does nothing unless getActionResolver() is non-null. Otherwise it tracks the tap, opens
        // game.getAppURL() and records a "rate_game" conversion.
        brate.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(getActionResolver()!=null){
                    if(hud.isSoundsEnabled){
                        Assets.i.sfx.button.play();
                    }
                    if(analytics != null){
                        analytics.track("Chapters_PleaseHelp_bRate", "SessionsCount/Length="+player.getTotalSessions()+"/"+hud.timersession.getTimeElapsed());
                    }
                    Gdx.net.openURI(game.getAppURL());
                    sendMatchableConversion("rate_game");
                }
            }
        });

        ShaderLabel labelrate = new ShaderLabel(Assets.i.strings.myBundle.format("buttonrate"), Assets.i.fonts.walibi, "green", ShaderLabel.FONTTYPE.outline);
        labelrate.label.setScale(1.3f);

        brate.add(labelrate).align(Align.center).pad(-90f,0f,0f,0f);

        Image speakerrate = new Image(Assets.i.assetUi.popwinstar);

        speakerrate.setOrigin(speakerrate.getWidth()/2, speakerrate.getHeight()/2);
        speakerrate.setTouchable(Touchable.disabled);
        speakerrate.setScale(0.65f);

        SequenceAction samove0 = new SequenceAction(Actions.delay(0.1f), Actions.moveBy(0, 30f, 0.7f, Interpolation.swingIn), Actions.moveBy(0, -30f, 0.5f),Actions.delay(0.1f));
        SequenceAction sarota0 = new SequenceAction(Actions.delay(0.5f), Actions.rotateBy(-360f, 0.7f),Actions.delay(0.2f));

        ParallelAction pa0 = new ParallelAction();
        pa0.addAction(Actions.forever(samove0));
        pa0.addAction(Actions.forever(sarota0));

        speakerrate.addAction(Actions.forever(pa0));

        // Bouton pour partager l'app

        TextButton bshare = new TextButton("", Assets.i.uiSkin.uiskin.get("greenb", TextButtonStyle.class));
        // Same guard as the rate button. It shares a localized subject and a body that contains
        // game.getAppURL(), then records an "invite_friend" conversion.
        bshare.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(getActionResolver()!=null){
                    if(hud.isSoundsEnabled){
                        Assets.i.sfx.button.play();
                    }
                    if(analytics != null){
                        analytics.track("Chapters_PleaseHelp_bShare", "SessionsCount/Length="+player.getTotalSessions()+"/"+hud.timersession.getTimeElapsed());
                    }
                    getActionResolver().shareOnAnything(Assets.i.strings.myBundle.format("pleaseshareobject"), Assets.i.strings.myBundle.format("pleasesharebody", game.getAppURL()));

                    sendMatchableConversion("invite_friend");
                }
            }
        });

        ShaderLabel labelshare = new ShaderLabel(Assets.i.strings.myBundle.format("buttonshare"), Assets.i.fonts.walibi, "green", ShaderLabel.FONTTYPE.outline);
        labelshare.label.setScale(1.3f);

        bshare.add(labelshare).align(Align.center).pad(-90f,0f,0f,0f);


        Image speakershare = new Image(Assets.i.worldmisc.happypig);

        speakershare.setOrigin(speakershare.getWidth()/2, speakershare.getHeight()/2);
        speakershare.setTouchable(Touchable.disabled);
        speakershare.setScale(0.8f);

        SequenceAction samove = new SequenceAction(Actions.moveBy(0, 50f, 0.5f, Interpolation.swingIn), Actions.moveBy(0, -50f, 0.3f),Actions.delay(0.1f));
        SequenceAction sarota = new SequenceAction(Actions.delay(0.3f), Actions.rotateBy(-360f, 0.4f),Actions.delay(0.2f));

        ParallelAction pa = new ParallelAction();
        pa.addAction(Actions.forever(samove));
        pa.addAction(Actions.forever(sarota));

        speakershare.addAction(Actions.forever(pa));

        // The window is laid out one actor per expanding row. The negative top pads pull each icon
        // up over the button above it.
        popPleaseHelpUs.setBounds(originx, originy, windowwidth, windowheight);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(helptitlepop).pad(-10f,0f,0f,0f);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(bclose).right().pad(-150,0f,0f,0f);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(panda).pad(-140f,-300f,0f,0f);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(helptitle).pad(-10f,0f,0f,0f);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(brate).pad(0f,0f,0f,0f);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(speakerrate).pad(-280f,0f,0f,-200f);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(bshare).pad(-120f,0f,0f,0f);
        popPleaseHelpUs.row().expand();
        popPleaseHelpUs.add(speakershare).pad(-300f,0f,0f,-200f);

        stage.addActor(popPleaseHelpUs);
        popPleaseHelpUs.toFront();

    }

    /**
     * Music is stopped only when sounds are enabled. The stage then fades, the game opens Splash,
     * and this screen is disposed.
     */
    public void goToSplash() {
        if(player.getSoundsAreEnabled()){
            hud.stopMusic();
        }

        SequenceAction sa = new SequenceAction();

        sa.addAction(Actions.fadeOut(fadeOut));

        sa.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                game.setScreen(new Splash(game, actionResolver, analytics, ads_sa, ads_ac, ads_am, ads_vu, iap, gps, deltadna, ninja));
                dispose();
            }
        }));

        hideLabels();
        stage.addAction(sa);
    }

    /**
     * Sends the event only when an actionResolver exists, on a new thread, so the network call
     * never runs on the render thread.
     */
    public void sendMatchableConversion(final String conversionType) {
        if(actionResolver != null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Post.postOrSaveResult(Events.conversionAction(Player.getJoueur(), conversionType));
                }
            }).start();
        }
    }

    /**
     * Wraps the bonus as a one-key JSON object, for example {"infinite_lives": 30} or
     * {"message_nearlythere": 1}, and sends it on a background thread.
     */
    public void sendMatchableRetentionAction(final String bonusType, final int bonusValue) {
        if(actionResolver != null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject bonus_info = new JSONObject();
                    try {
                        bonus_info.put(bonusType, bonusValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Post.postOrSaveResult(Events.retentionAction(Player.getJoueur(), bonus_info));
                }
            }).start();
        }
    }

    /**
     * Installs three input processors and makes the Android back key reach the app. It runs from
     * the delayed runnable in init, so input is ignored for the first 500 ms.
     */
    private void setInput(){

        InputProcessor backProcessor = new InputProcessor() {
            @Override
            public boolean keyDown(int keycode) {
                // Closes popups in a fixed priority: please-help, get-more-lives, settings when
                // credits are not open, then credits. Only when none is open does back leave the
                // map.
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK){
                    if(windowPleaseHelpUs){
                        popPleaseHelpUs.remove();
                        windowPleaseHelpUs = false;
                        buttonsareclickable = true;
                        checkIfProgressToNextLevel();
                    }
                    else if(windowGetMoreLives){
                        hud.closePopWatch();
                    }
                    else if(windowSettings && !windowCredits){
                        hud.closePopSettings();
                    }
                    else if(windowCredits){
                        hud.closePopCredits();
                    }
                    else{
                        if(ads_am != null)
                        {
                            // In the first branch, only the splash screen opens, and only while
                            // buttons are clickable. The session must not be on its first
                            // interstitial and its elapsed time must be within
                            // PPPA.interstitialDelay.
                            if(!player.getFirstInterstitial() && timersession.getTimeElapsed()<= PPPA.interstitialDelay)
                            {
                                if(buttonsareclickable){
                                    goToSplash();
                                }
                            }
                            else
                            {
                                // Otherwise the interstitial is shown and the first-interstitial
                                // flag is cleared. The ad display is logged, and the screen goes
                                // to the splash even if buttons are not clickable.
                                player.setFirstInterstitial(false);
                                ads_am.showInterstitial();
                                if(deltadna != null)
                                {
                                    deltadna.adShow("AdMob", "notSet", "notSet", "shown", "Interstitial", player.getLastUnlockedLevel(), player.getLastUnlockedLevel());
                                }
                                if(ninja != null)
                                {
                                    ninja.logAdClick("AdMob");
                                }
                                sendMatchableConversion("interstitial");
                                goToSplash();
                            }
                        }
                        else{
                            if(buttonsareclickable){
                                goToSplash();
                            }
                        }
                    }
                }
                // Returning false leaves the key unhandled. Nothing follows this processor in the
                // multiplexer.
                return false;
            }

            @Override
            public boolean keyUp(int keycode) {
                return false;
            }

            @Override
            public boolean keyTyped(char character) {
                return false;
            }

            @Override
            public boolean touchDown(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchUp(int screenX, int screenY, int pointer, int button) {
                return false;
            }

            @Override
            public boolean touchDragged(int screenX, int screenY, int pointer) {
                return false;
            }

            @Override
            public boolean mouseMoved(int screenX, int screenY) {
                return false;
            }

            @Override
            public boolean scrolled(float amountX, float amountY) {
                return false;
            }
        };


        // Swipes move one chapter at a time. The bounds checks keep chapterID between 1 and
        // levelData.getLastChapterID().
        SwipeDetector sd = new SwipeDetector(new DirectionListener() {
            @Override
            public void onLeftToRight() {
                if(chapterID > 1){
                    goToPreviousChapter();
                }
            }

            @Override
            public void onRightToLeft() {
                if(chapterID < levelData.getLastChapterID()){
                    goToNextChapter();
                }
            }
        });

        // The order decides priority. The swipe detector sees events first, then the stage's
        // buttons, then the back-key processor.
        InputMultiplexer multiplexer = new InputMultiplexer(sd, stage, backProcessor);
        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.setCatchBackKey( true );

    }

    /**
     * Clears to black, updates the HUD, advances all stage actions by delta and draws the stage.
     * Screen switches run inside stage.act through run actions.
     */
    @Override
    public void render(float delta) {

        Gdx.gl.glClearColor(0,0,0,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Puts the batch back on its default shader before drawing, so the frame starts from the
        // standard shader.
        batch.setShader(null);

        update();
        hud.update();

        stage.act(delta);

        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera, keeping the 600x1000 minimum area centred after a
        // size change.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        // Only ads_ac is paused and resumed with the app. The other interfaces are not touched by
        // the lifecycle.
        Gdx.app.log("PPPA", "pausing from WorldmapGlobal.java");
        if(ads_ac != null){
            ads_ac.pause();
        }
    }

    @Override
    public void resume() {
        Gdx.app.log("PPPA", "resuming from WorldmapGlobal.java");
        if(ads_ac != null){
            ads_ac.resume();
        }
    }

    /**
     * Disposes the HUD and removes all actors from the stage. The stage itself is disposed a frame
     * later, as the existing comment explains.
     */
    @Override
    public void dispose() {
        hud.dispose();
        stage.clear();
        // The batch goes on the next frame: this runs inside stage.act, and render still draws.
        Gdx.app.postRunnable(stage::dispose);
    }

    public PPPA getGame(){
        return this.game;
    }

    public Stage getStage(){
        return this.stage;
    }

    public LevelData getLevelData(){
        return this.levelData;
    }

    public Player getPlayer(){
        return this.player;
    }

    /**
     * Returns the z-index of the last level button in the list. The list must not be empty, or
     * get(-1) throws IndexOutOfBoundsException.
     */
    public int getLastButtonZIndex(){
        return levels.get(levels.size()-1).getZIndex();
    }

    public AnalyticsInterface getAnalytics(){
        return this.analytics;
    }

    public ActionResolverInterface getActionResolver(){
        return this.actionResolver;
    }

    public AdsAdmobInterface getAds_am(){
        return ads_am;
    }

    public AdsAdcolonyInterface getAds_ac(){
        return ads_ac;
    }

    public AdsVungleInterface getAds_vu(){
        return ads_vu;
    }

    public DeltaDNAInterface getDeltadna(){
        return deltadna;
    }

    public NinjaInterface getNinja(){
        return ninja;
    }

    public enum LEVELSTATUS {
        CURRENT, LOCKED, COMPLETED
    }

}
