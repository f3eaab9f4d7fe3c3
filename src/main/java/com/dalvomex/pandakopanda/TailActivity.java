package com.dalvomex.pandakopanda;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Plays per-page narration over looping music. Ads and the rate link are unlocked through
 * VarningDialog, which reports back via varningeListner.
 */
public class TailActivity extends AppCompatActivity implements View.OnClickListener, VarningDialog.varningeNumberListner {

    //Проверка статуса наличия звука у чтеца, по умолчанию - "включено"
        boolean talkOn = true;

    //ioc id фоновых изображений
        public static int [] imageResId = {
            R.drawable.screen1, R.drawable.screen2, R.drawable.screen3, R.drawable.screen4,
            R.drawable.screen5, R.drawable.screen6, R.drawable.screen7, R.drawable.screen8,
            R.drawable.screen9, R.drawable.screen10, R.drawable.screen11, R.drawable.screen12,
            R.drawable.screen13, R.drawable.screen14, R.drawable.screen15, R.drawable.screen16,
            R.drawable.screen17, R.drawable.screen18, R.drawable.screen19,
            R.drawable.screen20
    };

    //ioс id изображений для кнопок включения\отключения звука
        public static int [] buttonsResId = {
            R.drawable.musiconbutton, R.drawable.musicoffbutton, R.drawable.soundonbutton, R.drawable.soundoffbutton
    };

    //MediaPlayer - проигрыватели чтеца и музыки
        MediaPlayer musicPlayer;
        // What onPause paused, so that onResume starts it again.
        boolean musicWasPlaying, talkWasPlaying;
        /**
         * Replaced by a new player on every page change except the last. talkOn decides whether
         * the new one starts.
         */
        MediaPlayer talkPlayer;

    //kнопки включения\отключения звука (фоновой музыки и рассказчика)
        ImageView musicButton;
        ImageView talkButton;

    //Список ioс на файлы с музыкой
        public static int [] soundResIds = {
            R.raw.fleyta
    };

    //Список ioс на файлы с аудиозаписью рассказчика
        public static int [] talkResIds = {
            R.raw.story_1, R.raw.story_2, R.raw.story_3, R.raw.story_4,
            R.raw.story_5, R.raw.story_6, R.raw.story_7, R.raw.story_8,
            R.raw.story_9, R.raw.story_10, R.raw.story_11, R.raw.story_12,
            R.raw.story_13, R.raw.story_14, R.raw.story_15, R.raw.story_16,
            R.raw.story_17, R.raw.story_18, R.raw.story_19
    };

    //Лэйаут последнего экрана и лэйаут кнопок управления звуком
        LinearLayout lastPageLayout;
        /**
         * Sound buttons are shown on every page but the last, where lastPageLayout takes their
         * place.
         */
        LinearLayout soundButtonLayout;

    //Кнопка возврата на предыдущее Activity
        ImageView backButton;

    //Variables for dialog
        int varningNumber, varningSum, choice;

    //Объявление для полноэкранной рекламы
    InterstitialAd mInterstitialAd;
    /**
     * Closing either ad reloads both, because requestNewInterstitial loads both.
     */
    InterstitialAd videoInterstitialAd;

    //Кнопки для показа рекламы
        Button fullScreenAdButton, videoAdButton;

        //Rate App
        Button rateAppButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Narration for page 0 is started directly below, because ViewPager does not report
        // onPageSelected for the page shown first.
        setContentView(R.layout.activity_tail);

        //Прячем заголовок приложения
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.hide();

        //Инициализация аудофайла с рассказчиком
        talkPlayer = MediaPlayer.create(this, talkResIds[0]);

        //Воспроизведение аудиофайла с голосом рассказчика
        talkPlayer.start();

        //Инициализация музыкальной композиции
        musicPlayer = MediaPlayer.create(this, soundResIds[0]);

        //Уменьшаем громкость музыки до 0,1
        musicPlayer.setVolume(0.1f, 0.1f);

        //Воспроизведение музыкальной композиции
        musicPlayer.start();

        //Зацикливаем музыкальную композицию
        musicPlayer.setLooping(true);

        //Инициализация viewPager
        ViewPager vpPager = (ViewPager) findViewById(R.id.pager);

        //Создаем адаптер MyAdapter
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());

        //Устанавливаем адаптер для viewPager
        if (vpPager != null) vpPager.setAdapter(adapter);

        //Устанавливаем слушателя для viewPager
        if (vpPager != null) vpPager.setOnPageChangeListener(pageChangeListener);

        //Инициализация кнопки включения\отключения музыки
        musicButton = (ImageView)findViewById(R.id.music_button);
        // Index 0 is the music-on image, matching the music already started above.
        musicButton.setImageResource(buttonsResId[0]);
        musicButton.setOnClickListener(this);

        //Инициализация кнопки включения\отключения записи с рассказчиком
        talkButton = (ImageView)findViewById(R.id.talk_button);
        // Index 2 is the narration-on image; index 3 is narration-off.
        talkButton.setImageResource(buttonsResId[2]);
        talkButton.setOnClickListener(this);

        //Кнопка возврата на предыдущее Activity
        backButton = (ImageView)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        //Подготовка и настройка лэйаутов для картинки и кнопок
        lastPageLayout = (LinearLayout) findViewById(R.id.liner_layout);
        // Stays hidden until onPageSelected reaches the last page.
        lastPageLayout.setVisibility(View.INVISIBLE);

        //Лэйаут с кнопками управления звуком
        soundButtonLayout = (LinearLayout)findViewById(R.id.sound_buttons_layout);

        //Инициализация полноэкранной рекламы
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // An interstitial can be shown only once, so a new one is requested after close; otherwise
        // isLoaded would stay false.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Повторная загрузка объявления
                requestNewInterstitial();
            }
        });

        videoInterstitialAd = new InterstitialAd(this);
        videoInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        videoInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Повторная загрузка объявления
                requestNewInterstitial();
            }
        });

        // Must run after both ads are built, since it calls loadAd on each of them.
        requestNewInterstitial();

        //Инициализация кнопок с рекламой
        fullScreenAdButton = (Button)findViewById(R.id.full_screen_ad);
        fullScreenAdButton.setOnClickListener(this);

        videoAdButton = (Button)findViewById(R.id.video_ad);
        videoAdButton.setOnClickListener(this);

        //rate app
        rateAppButton = (Button) findViewById(R.id.rate_app);
        rateAppButton.setOnClickListener(this);
    }

    //Метод загрузки рекламы

    private void requestNewInterstitial() {

        // One request is reused for both loads.
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
        videoInterstitialAd.loadAd(adRequest);
    }



    //Создаем объект слушатель для viewPager
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        //Метод при прокрутке ViewPager
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        //Метод при выборе текущей страницы
        @Override
        public void onPageSelected(int position) {

            // The last page has no narration. talkResIds holds 19 entries against 20 images, so it
            // is indexed only for positions 0 to 18.
            if (position == (imageResId.length - 1)) {
                //На последнем экране показываем блок с кнопками и прячем кнопки управления звуком
                lastPageLayout.setVisibility(View.VISIBLE);

                //Делаем прозрачность кнопок 0,7
                lastPageLayout.setAlpha(0.7f);

                soundButtonLayout.setVisibility(View.INVISIBLE);

            } else {

                soundButtonLayout.setVisibility(View.VISIBLE);

                //Прячем блок с кнопками последнего экрана
                lastPageLayout.setVisibility(View.INVISIBLE);

                //Останавливаем и освобождаем текущую запись рассказа
                if (talkPlayer.isPlaying()) {
                    talkPlayer.stop();
                }
                talkPlayer.release();
                talkPlayer = null;

                //Переинициализация проигрывателя с учетом страницы в viewPager
                talkPlayer = MediaPlayer.create(TailActivity.this, talkResIds[position]);

                //Воспроизведение звуковой дорожки в зависимости от states
                if (talkOn) {
                    // The player is still created when muted, so talk_button can start it later on
                    // this page.
                    talkPlayer.start();
                }
            }
        }

        //Метод при изменении состояния scroll
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    //Метод обработки нажатий на кнопки
    @Override
    public void onClick(View v) {
        // choice records which action the dialog unlocks: 1 video ad, 2 full-screen ad, 3 rate
        // app. varningeListner reads it back.
        switch (v.getId()) {
            //Обрабатываем нажатие на кнопку вкл\откл звука в заднем фоне
            case R.id.music_button:
                if (musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                    musicButton.setImageResource(buttonsResId[1]);
                } else {
                    musicPlayer.start();
                    musicButton.setImageResource(buttonsResId[0]);
                }
                break;

                //Обрабатываем нажатие на кнопку вкл\откл чтеца
            case R.id.talk_button:
                // Narration that ended on its own also reads as not playing. A tap then restarts
                // it and sets talkOn to true.
                if (talkPlayer.isPlaying()) {
                    talkPlayer.pause();
                    // Later pages will then create their narration without starting it.
                    talkOn = false;
                    talkButton.setImageResource(buttonsResId[3]);
                } else {
                    talkPlayer.start();
                    talkOn = true;
                    talkButton.setImageResource(buttonsResId[2]);
                }
                break;

                //Обработка нажатия на кнопку возврата на предыдущее Activity
            case R.id.back_button:
                finish();
                break;

                //Обработка нажатия на кнопку показа полноэкранной рекламы
            case R.id.full_screen_ad:
                // choice must be set before the dialog opens, because the callback reads it when
                // the dialog answers.
                choice = 2;
                //Вызов диалогового окна
                VarningDialog showFullAdDialog = new VarningDialog();
                showFullAdDialog.show(getSupportFragmentManager(), "");
                break;

                //Обработка нажатия на кнопку показа видео рекдамы
            case R.id.video_ad:
                choice = 1;
                //Вызов диалогового окна
                VarningDialog showVideoAdDialog = new VarningDialog();
                showVideoAdDialog.show(getSupportFragmentManager(), "");
                break;

                //Обработка нажатия на кнопку оценить приложение
            case R.id.rate_app:
                choice = 3;
                VarningDialog showRateAppDialog = new VarningDialog();
                showRateAppDialog.show(getSupportFragmentManager(), "");

        }
    }

    //Обработка нажатия системной кнопки возврата на предыдущее activity
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    //Метод onPause
    @Override
    protected void onPause() {
        super.onPause();

        //Тормозим проигрывание музыки и рассказчика
        musicWasPlaying = musicPlayer.isPlaying();
        if (musicWasPlaying) musicPlayer.pause();
        talkWasPlaying = talkPlayer.isPlaying();
        if (talkWasPlaying) talkPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (musicWasPlaying) musicPlayer.start();
        if (talkWasPlaying) talkPlayer.start();
    }

    //Метод onStop()
    @Override
    protected void onStop() {
        super.onStop();
        // The players are kept until onDestroy, so that onResume can start them again.
    }

    //Метод OnDestroy()
    @Override
    protected void onDestroy() {
        super.onDestroy();
        musicPlayer.release();
        talkPlayer.release();
        Log.d("tag", "destroy");
    }

    //Метод для получения данных из диалогового окна
    @Override
    public void varningeListner(int answer, int sum) {

        varningNumber = answer;
        varningSum = sum;

        // Nothing happens unless the two values match. VarningDialog passes the entered answer and
        // the correct sum.
        if (varningNumber == varningSum) {

            if (choice == 3) {

                String appPackageName = getPackageName(); // полностью квалифицированное имя пакета
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                varningNumber = 0;

            } else if (choice == 2) {

                // If the ad has not finished loading, the solved check shows nothing.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                varningNumber = 0;

            } else if (choice == 1) {

                if (videoInterstitialAd.isLoaded()) {
                    videoInterstitialAd.show();
                }

                varningNumber = 0;
            }
        }
    }
}
