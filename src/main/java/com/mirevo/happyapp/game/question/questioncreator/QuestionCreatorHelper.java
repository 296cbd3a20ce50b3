/*
 * Keeps, for each difficulty level 1 to 5, an in-memory index of app ids, and turns a requested
 * count and per-level rates into a shuffled list of questions read from the app content provider.
 * One shared instance exists; init starts a single background loader that either imports a bundled
 * JSON asset into the provider or reads the provider's existing rows, and either way fills the
 * five index maps. createQuestions joins that loader, sizes each level's share, samples distinct
 * ids per level, then queries the provider for those ids. After clear, draws see only ids a later
 * load adds.
 */
package com.mirevo.happyapp.game.question.questioncreator;

import android.database.Cursor;
import android.util.Pair;
import android.util.SparseIntArray;

import com.mirevo.happyapp.HappyAppApplication;
import com.mirevo.happyapp.bean.AppBean;
import com.mirevo.happyapp.game.question.IQuestion;
import com.mirevo.happyapp.game.question.Question;
import com.mirevo.happyapp.provider.ObjectCursor;
import com.mirevo.happyapp.provider.app.AppContract;
import com.mirevo.happyapp.provider.app.AppProviderHelper;
import com.mirevo.happyapp.util.LogUtil;
import com.mirevo.happyapp.util.config.GlobalConfig;
import com.mirevo.happyapp.util.config.GlobalConfigKey;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuestionCreatorHelper {

    private static final String TAG = "QuestionHelper";

    /**
     * Level values match the provider's level column and the bean level that initMap sorts by; any
     * other value is dropped there.
     */
    public static final int LEVEL_ONE = 1;

    public static final int LEVEL_TWO = 2;

    public static final int LEVEL_THREE = 3;

    public static final int LEVEL_FOUR = 4;

    public static final int LEVEL_FIVE = 5;

    /**
     * Each level map holds key = insertion position 0..n-1 and value = app id, so any position
     * below the level's size picks an app; keys stay dense because initMap appends at the size
     * counter.
     */
    private SparseIntArray mLevelOneMap = new SparseIntArray();

    private SparseIntArray mLevelTwoMap = new SparseIntArray();

    private SparseIntArray mLevelThreeMap = new SparseIntArray();

    private SparseIntArray mLevelFourMap = new SparseIntArray();

    private SparseIntArray mLevelFiveMap = new SparseIntArray();

    /**
     * Per-level counts, also the next key initMap uses; createRandomAppIds draws positions below
     * them.
     */
    private int mLevelOneSize = 0;

    private int mLevelTwoSize = 0;

    private int mLevelThreeSize = 0;

    private int mLevelFourSize = 0;

    private int mLevelFiveSize = 0;

    /**
     * The loader init started; createQuestions waits for it to finish.
     */
    private Thread mLoader;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check keeps racing threads from each creating one.
     */
    private static volatile QuestionCreatorHelper instance;

    public static QuestionCreatorHelper getInstance(){
        if(instance == null){
            synchronized (QuestionCreatorHelper.class) {
                if(instance == null)
                    instance = new QuestionCreatorHelper();
            }
        }
        return instance;
    }

    /**
     * Appends appId under the level's next dense key and bumps that counter; an unknown level is
     * ignored and a repeated id is stored again. Runs on the loader thread, so readers see its
     * writes through the join in createQuestions.
     */
    private void initMap(int level, int appId) {
        switch (level) {
            case LEVEL_ONE:
                mLevelOneMap.append(mLevelOneSize, appId);
                ++mLevelOneSize;
                break;
            case LEVEL_TWO:
                mLevelTwoMap.append(mLevelTwoSize, appId);
                ++mLevelTwoSize;
                break;
            case LEVEL_THREE:
                mLevelThreeMap.append(mLevelThreeSize, appId);
                ++mLevelThreeSize;
                break;
            case LEVEL_FOUR:
                mLevelFourMap.append(mLevelFourSize, appId);
                ++mLevelFourSize;
                break;
            case LEVEL_FIVE:
                mLevelFiveMap.append(mLevelFiveSize, appId);
                ++mLevelFiveSize;
                break;
        }
    }

    /**
     * Both loaders run on a background thread, so the maps may still be filling when this returns;
     * createQuestions waits for them. The flag is committed right after the JSON import starts, not
     * after it finishes.
     */
    public void init() {
        // insert all apps into db from assets json file
        boolean isInit = GlobalConfig.getBoolean(GlobalConfigKey.APPS_INITED, false);
        // First run imports the asset into the provider; later runs rebuild the maps from the
        // provider rows the import left.
        if (!isInit) {
            mLoader = new InitAppsFromJson();
            mLoader.start();
            GlobalConfig.putBoolean(GlobalConfigKey.APPS_INITED, true);
            GlobalConfig.commit();
        } else {
            mLoader = new InitAppsFromDB();
            mLoader.start();
        }
    }

    /**
     * Turns num and the per-level rates into per-level counts. It then picks that many distinct
     * app ids per level and loads the matching rows as questions. rate needs at least five entries
     * in level order, and only each pair's second value is read. It first waits until init's loader
     * has filled the maps and the provider.
     */
    public List<IQuestion> createQuestions(int num, List<Pair<Integer, Integer>> rate) {
        try {
            // The join both waits for the maps and provider rows and makes the loader's map writes
            // visible here; init must run first, since mLoader is set only there.
            mLoader.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the work goes on with whatever the maps hold so
            // far.
            Thread.currentThread().interrupt();
        }
        int level1Rate = rate.get(0).second;
        int level2Rate = rate.get(1).second;
        int level3Rate = rate.get(2).second;
        int level4Rate = rate.get(3).second;
        int level5Rate = rate.get(4).second;

        // Default split in tenths, rounded down: num 38 with rates 3,2,3,1,1 gives 11,7,11,3,3.
        // Only the final else keeps it.
        int level1 = num * level1Rate / 10;
        int level2 = num * level2Rate / 10;
        int level3 = num * level3Rate / 10;
        int level4 = num * level4Rate / 10;
        int level5 = num * level5Rate / 10;

        // When num is small the rates act as counts: levels fill in order at their rate until num
        // is reached, the last one taking the remainder. With num 5 and rates 4,3,1,1,1 the second
        // branch gives 4 and 1.
        if (level1Rate >= num) {
            level1 = num;
            level2 = 0;
            level3 = 0;
            level4 = 0;
            level5 = 0;
        } else if (level1Rate + level2Rate >= num) {
            level1 = level1Rate;
            level2 = num - level1;
            level3 = 0;
            level4 = 0;
            level5 = 0;
        } else if (level1Rate + level2Rate + level3Rate >= num) {
            level1 = level1Rate;
            level2 = level2Rate;
            level3 = num - level1 - level2;
            level4 = 0;
            level5 = 0;
        } else if (level1Rate + level2Rate + level3Rate + level4Rate >= num) {
            level1 = level1Rate;
            level2 = level2Rate;
            level3 = level3Rate;
            level4 = num - level1 - level2 - level3;
            level5 = 0;
        } else if (level1Rate + level2Rate + level3Rate + level4Rate + level5Rate >= num) {
            level1 = level1Rate;
            level2 = level2Rate;
            level3 = level3Rate;
            level4 = level4Rate;
            level5 = num - level1 - level2 - level3 - level4;
        } else {
            // rate is not enough decimal(小数)
            int sum = level1 + level2 + level3 + level4 + level5;
            // Rounding loss goes to level one: num 38 with sum 35 adds 3, making 14.
            if (sum < num) {
                level1 += (num - sum);
            }
        }

        List<String> apps = new ArrayList<String>();
        // The > 0 guards keep addAll from getting the null returned for a zero count; a level
        // holding fewer apps than its share adds only what it has.
        if (level1 > 0)
            apps.addAll(createRandomAppIds(LEVEL_ONE, level1));
        if (level2 > 0)
            apps.addAll(createRandomAppIds(LEVEL_TWO, level2));
        if (level3 > 0)
            apps.addAll(createRandomAppIds(LEVEL_THREE, level3));
        if (level4 > 0)
            apps.addAll(createRandomAppIds(LEVEL_FOUR, level4));
        if (level5 > 0)
            apps.addAll(createRandomAppIds(LEVEL_FIVE, level5));
        Collections.shuffle(apps);

        ObjectCursor<Question> oc = null;

        List<IQuestion> questions = new ArrayList<IQuestion>();
        try {
            // Builds a quoted id list, a comma after every id but the last: ids 12 and 7 give
            // "app_id in ( '12','7' )".
            String where = "app_id in ";
            StringBuilder sb = new StringBuilder();
            sb.append("( ");
            int idx = 0;
            int len = apps.size();
            for (String app : apps) {
                sb.append("'").append(app).append("'");
                if (++idx != len) {
                    sb.append(",");
                }
            }
            sb.append(" )");
            where += sb.toString();
            LogUtil.d(TAG, "createQuestions::where = " + where);

            // Rows come back in the provider's order, one question per matching row. An id with no
            // matching row adds no question, and no rows give an empty list.
            Cursor cur = HappyAppApplication.mContext.getContentResolver().query(AppContract.App.CONTENT_URI,
                    null, where, null, null);
            // Question.FACTORY turns each row into a Question; the finally block closes the
            // wrapper on every path, the early return included.
            oc = new ObjectCursor<Question>(cur, Question.FACTORY);
            if (!oc.moveToFirst())
                return questions;
            // moveToFirst already placed the cursor on row one, so it is read here and the loop
            // takes the rest.
            Question q1 = oc.getModel();
            questions.add(q1);
            LogUtil.d(TAG, "createQuestions::question = " + q1.toString());
            while (oc.moveToNext()) {
                Question q = oc.getModel();
                questions.add(q);
                LogUtil.d(TAG, "createQuestions::question = " + q.toString());
            }
        } finally {
            if (oc != null) {
                oc.close();
            }
        }

        return questions;
    }

    /**
     * Returns num distinct app ids of the level as decimal strings, or all of the level's ids when
     * it holds fewer. It returns null when num is 0 or less, or the level is outside 1-5.
     */
    private List<String> createRandomAppIds(int level, int num) {
        if (num <= 0 || (level <= 0 || level > 5)) {
            return null;
        }
        SparseIntArray map = null;
        // loopNum is the level's size; at 0 the loop below never runs, so no modulo by zero
        // happens and the list comes back empty.
        int loopNum = 0;
        switch (level) {
            case LEVEL_ONE:
                map = mLevelOneMap;
                loopNum = mLevelOneSize;
                break;
            case LEVEL_TWO:
                map = mLevelTwoMap;
                loopNum = mLevelTwoSize;
                break;
            case LEVEL_THREE:
                map = mLevelThreeMap;
                loopNum = mLevelThreeSize;
                break;
            case LEVEL_FOUR:
                map = mLevelFourMap;
                loopNum = mLevelFourSize;
                break;
            case LEVEL_FIVE:
                map = mLevelFiveMap;
                loopNum = mLevelFiveSize;
                break;
        }

        List<Integer> usedIndexes = new ArrayList<Integer>(num);
        List<String> apps = new ArrayList<String>(num);
        Random rand = new Random();

        // pick num distinct random indexes within the level's map, at most as many as it holds
        for (int i = 0; i < num && i < loopNum; i++) {
            Integer index = Math.abs(rand.nextInt()) % loopNum;
            // A repeated index is redrawn until unused; one is left, as i is below the level's size.
            while (usedIndexes.contains(index)) {
                index = Math.abs(rand.nextInt()) % loopNum;
            }
            usedIndexes.add(index);
            // index is a dense key, so map.get returns the app id appended at that position.
            apps.add(String.valueOf(map.get(index)));
        }

        return apps;
    }

    /**
     * Maps and counters are reset together so a later load appends from key 0 again; mLoader is
     * left as it is.
     */
    public void clear() {
        mLevelOneMap.clear();
        mLevelTwoMap.clear();
        mLevelThreeMap.clear();
        mLevelFourMap.clear();
        mLevelFiveMap.clear();
        mLevelOneSize = 0;
        mLevelTwoSize = 0;
        mLevelThreeSize = 0;
        mLevelFourSize = 0;
        mLevelFiveSize = 0;
    }

    /**
     * Rebuilds the maps from the level and app_id columns of every provider row, closing the
     * cursor in finally even if reading throws.
     */
    private class InitAppsFromDB extends Thread {

        @Override
        public void run() {
            Cursor c = null;
            try {
                c = HappyAppApplication.mContext.getContentResolver().query(AppContract.App.CONTENT_URI, null, null,
                        null, null);
                while (c.moveToNext()) {
                    int level = c.getInt(c.getColumnIndex("level"));
                    int app_id = c.getInt(c.getColumnIndex("app_id"));
                    initMap(level, app_id);
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * First-run loader: fills the maps while reading the asset, then bulk inserts the beans into
     * the provider. A read failure is only logged and skips the insert, leaving the maps partly or
     * wholly empty though the init flag is already set.
     */
    private class InitAppsFromJson extends Thread {

        @Override
        public void run() {
            long initTime1 = System.currentTimeMillis();
            try {
                List<AppBean> apps = readAssetFile("appout.dat");
                AppProviderHelper aph = new AppProviderHelper();
                aph.insertApps(HappyAppApplication.mContext, apps, true);
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, "", e);
            } catch (IOException e) {
                LogUtil.e(TAG, "", e);
            }
            long initTime2 = System.currentTimeMillis();
            LogUtil.d(TAG, "initTime cost = " + (initTime2 - initTime1));
        }

        /**
         * Expects a top-level object with an apps array; each element is re-serialized and mapped
         * by Gson onto AppBean. The reader, and the asset stream under it, is closed once the tree
         * is parsed into memory.
         */
        private List<AppBean> readAssetFile(String fileName) throws IOException, UnsupportedEncodingException {
            InputStream input = HappyAppApplication.mContext.getAssets().open(fileName);
            JsonReader reader = new JsonReader(new InputStreamReader(input, "UTF-8"));

            JsonParser parser = new JsonParser();
            JsonElement element;
            try {
                element = parser.parse(reader);
            } finally {
                reader.close();
            }
            JsonArray resultObj = element.getAsJsonObject().getAsJsonArray("apps");
            Gson gson = new Gson();
            List<AppBean> rs = new ArrayList<AppBean>();

            for (JsonElement jsonElement : resultObj) {
                String appJson = jsonElement.getAsJsonObject().toString();
                AppBean bean = gson.fromJson(appJson, AppBean.class);
                rs.add(bean);

                // init map
                initMap(bean.mAppLevel, bean.mAppId);
            }
            
            return rs;
        }
    }
}
