/*
 * Maps drawable resource ids to constant states that build code-drawn RenderDrawable icons, so a
 * lookup by resource id can yield an icon without inflating that resource. The first getInstance
 * call creates the single instance from the application context. Its constructor fills the map by
 * calling initDrawables, which wraps a newly constructed icon object per id with
 * RenderDrawable.RenderState.of and passes it to putDrawable. After that, getDrawable reads the
 * map and returns a new drawable per call from the stored state, or null for an id that was never
 * registered. The map is written during construction and read afterwards, and other threads see it
 * filled through the volatile instance field.
 */
package com.baidu.netdisk.ui.view.icons;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.baidu.netdisk.component_ui_widget.R;
import com.baidu.netdisk.graphics.RenderDrawable;

/**
 * Only one instance exists per process, reached through getInstance; the private constructor keeps
 * other code from building a second map with its own set of icon objects.
 */
public class DrawableCache {
    /**
     * Volatile so that a thread seeing a non-null reference also sees the writes the constructor
     * made to states; without it, the unlocked check in getInstance could hand out an object whose
     * map is not yet visible as filled.
     */
    private static volatile DrawableCache instance;
    /**
     * Maps a drawable resource id to the state used to build its icon. The reference is final and
     * is set before initDrawables runs. Entries are only added through putDrawable, and a later
     * put for an id replaces the earlier one. SparseArray keeps its keys sorted, so a lookup is a
     * binary search over the registered ids rather than a hash.
     */
    private final SparseArray<Drawable.ConstantState> states;

    /**
     * Runs once, under the lock in getInstance, and receives the application context rather than
     * the caller's context.
     */
    private DrawableCache(Context context) {
        // Created before initDrawables because putDrawable writes into this array; reversing the
        // two steps would throw a NullPointerException on the first registration.
        states = new SparseArray<>();

        // Constructs every icon object up front, so the first getInstance call pays for the whole
        // list while holding the class lock. If any icon constructor throws, the exception leaves
        // the constructor and instance stays null, so the next getInstance call starts the whole
        // build again.
        initDrawables(context);
    }

    /**
     * The context is read only when no instance exists yet and later calls ignore it, so a null
     * context is tolerated after the first successful call but causes a NullPointerException on
     * the first one.
     */
    public static DrawableCache getInstance(Context context) {
        // Unlocked fast path: once instance is set, callers return without taking the lock.
        if (instance == null) {
            // Locks on the class object, so construction runs on one thread at a time; other
            // threads arriving meanwhile wait here until the map is full.
            synchronized (DrawableCache.class) {
                // This second check covers two threads that both saw null above. Thread A builds
                // the instance and leaves the block; thread B then enters, finds it non-null and
                // skips construction, so only one map is ever built.
                if (instance == null) {
                    // The application context is used so that the static instance does not keep
                    // the Activity or other short-lived context the caller passed. The assignment
                    // comes after the constructor returns, so the volatile write publishes a fully
                    // filled map.
                    instance = new DrawableCache(context.getApplicationContext());
                }
            }
        }
        // Returns the same object to every caller for the life of the process; nothing in this
        // class clears or replaces it.
        return instance;
    }

    /**
     * Public, so it can run again after construction. Each call constructs a new icon object for
     * every id and replaces the stored state for that id, using whatever context is passed in.
     * Writes go straight into the SparseArray without a lock, so a repeat call must not overlap
     * with getDrawable on another thread. Only the constructor's call is coordinated with readers,
     * through the volatile instance field.
     */
    public void initDrawables(Context context) {
        // Each line follows one pattern: construct the icon with the context, wrap it with
        // RenderDrawable.RenderState.of, then register the result under the resource id. The order
        // of lines does not affect lookup, because entries are found by id. Order matters only
        // when the same id appears twice, and then the later line wins.
        putDrawable(context, R.drawable.svg_s_up_arrow_7_5, RenderDrawable.RenderState.of(new UpArrowIcon(context)));
        putDrawable(context, R.drawable.svg_s_introduction, RenderDrawable.RenderState.of(new HelpIcon(context)));
        putDrawable(context, R.drawable.svg_s_export, RenderDrawable.RenderState.of(new SendIcon(context)));
        putDrawable(context, R.drawable.svg_s_pause_8_8, RenderDrawable.RenderState.of(new PauseIcon4(context)));
        // Many ids here are paired with icon classes whose names differ from the resource name.
        // The pairing in this method is the only link between them, so changing which icon an id
        // shows means editing its line here.
        putDrawable(context, R.drawable.bg_dn_file_icon_search_folder, RenderDrawable.RenderState.of(new FolderIcon7(context)));
        putDrawable(context, R.drawable.svg_s_edit_switch_14_14, RenderDrawable.RenderState.of(new EditSwitchIcon(context)));
        putDrawable(context, R.drawable.svg_s_equipment_19_15, RenderDrawable.RenderState.of(new FolderIcon2(context)));
        putDrawable(context, R.drawable.ic_svg_s_back_rough, RenderDrawable.RenderState.of(new ArrowIcon(context)));
        putDrawable(context, R.drawable.svg_s_close_the_lock, RenderDrawable.RenderState.of(new LockIcon(context)));
        putDrawable(context, R.drawable.svg_s_upload_13_13, RenderDrawable.RenderState.of(new UploadIcon3(context)));
        putDrawable(context, R.drawable.icon_search, RenderDrawable.RenderState.of(new SearchIcon4(context)));
        putDrawable(context, R.drawable.svg_s_enter_5_8, RenderDrawable.RenderState.of(new EnterIcon(context)));
        putDrawable(context, R.drawable.svg_s_edit_14_14, RenderDrawable.RenderState.of(new EditIcon2(context)));
        putDrawable(context, R.drawable.svg_s_more_19_4, RenderDrawable.RenderState.of(new ThreeDotsWideIcon(context)));
        putDrawable(context, R.drawable.svg_s_trans_16_14, RenderDrawable.RenderState.of(new TransIcon(context)));
        putDrawable(context, R.drawable.svg_s_setting_card, RenderDrawable.RenderState.of(new FolderIcon4(context)));
        putDrawable(context, R.drawable.svg_s_recently_18_18, RenderDrawable.RenderState.of(new PinIcon2(context)));
        // Example: getDrawable(context, R.drawable.svg_s_retry) finds the state registered here,
        // built around a ReloadIcon, and returns a new RenderDrawable from it. A second call
        // returns another new RenderDrawable from the same state.
        putDrawable(context, R.drawable.svg_s_retry, RenderDrawable.RenderState.of(new ReloadIcon(context)));
        putDrawable(context, R.drawable.svg_s_no_mark, RenderDrawable.RenderState.of(new NoMarkIcon(context)));
        putDrawable(context, R.drawable.bg_dn_file_icon_search_other, RenderDrawable.RenderState.of(new ThreeDotsIcon(context)));
        putDrawable(context, R.drawable.svg_s_file_view_16_16, RenderDrawable.RenderState.of(new GridIcon2(context)));
        putDrawable(context, R.drawable.icon_s_ban_16_16, RenderDrawable.RenderState.of(new BlockedIcon(context)));
        putDrawable(context, R.drawable.svg_s_space_full_remind, RenderDrawable.RenderState.of(new AlertIcon(context)));
        putDrawable(context, R.drawable.icon_s_photo, RenderDrawable.RenderState.of(new PictureIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_history, RenderDrawable.RenderState.of(new DocHistoryIcon(context)));
        putDrawable(context, R.drawable.svg_s_tip, RenderDrawable.RenderState.of(new PowerIcon(context)));
        putDrawable(context, R.drawable.bg_dn_file_icon_search_photo, RenderDrawable.RenderState.of(new LandscapeIcon(context)));
        putDrawable(context, R.drawable.svg_s_add_10_10, RenderDrawable.RenderState.of(new AddFolderIcon(context)));
        putDrawable(context, R.drawable.svg_s_put_away_8_5, RenderDrawable.RenderState.of(new ArrowUpIcon2(context)));
        putDrawable(context, R.drawable.bg_dn_file_icon_search_audio, RenderDrawable.RenderState.of(new HeadsetIcon(context)));
        putDrawable(context, R.drawable.svg_s_favorites, RenderDrawable.RenderState.of(new FavoritesIcon(context)));
        putDrawable(context, R.drawable.svg_s_scan_48_48, RenderDrawable.RenderState.of(new PanelIcon(context)));
        putDrawable(context, R.drawable.search_history_delete, RenderDrawable.RenderState.of(new TrashIcon(context)));
        putDrawable(context, R.drawable.svg_s_load, RenderDrawable.RenderState.of(new RingIcon(context)));
        putDrawable(context, R.drawable.svg_s_favorites_selected, RenderDrawable.RenderState.of(new FavoritesSelectedIcon(context)));
        putDrawable(context, R.drawable.svg_s_wait_14_14, RenderDrawable.RenderState.of(new WaitIcon(context)));
        putDrawable(context, R.drawable.svg_s_back_7_13, RenderDrawable.RenderState.of(new ChevronLeftIcon(context)));
        putDrawable(context, R.drawable.svg_s_screen_13_12, RenderDrawable.RenderState.of(new ArchiveIcon(context)));
        putDrawable(context, R.drawable.bg_dn_file_icon_search_video, RenderDrawable.RenderState.of(new PlayIcon5(context)));
        putDrawable(context, R.drawable.svg_s_download, RenderDrawable.RenderState.of(new Inbox(context)));
        putDrawable(context, R.drawable.svg_s_tv_selected, RenderDrawable.RenderState.of(new TvSelectedIcon(context)));
        putDrawable(context, R.drawable.svg_s_test_inject, RenderDrawable.RenderState.of(new CloseIcon4(context)));
        putDrawable(context, R.drawable.svg_s_safe_13_15, RenderDrawable.RenderState.of(new ShieldIcon(context)));
        putDrawable(context, R.drawable.svg_s_play, RenderDrawable.RenderState.of(new PlayIcon3(context)));
        putDrawable(context, R.drawable.svg_s_edit_remove_14_14, RenderDrawable.RenderState.of(new EditRemoveIcon(context)));
        putDrawable(context, R.drawable.search_category_document, RenderDrawable.RenderState.of(new DocumentIcon(context)));
        putDrawable(context, R.drawable.svg_s_document_information, RenderDrawable.RenderState.of(new FolderIcon(context)));
        // Ids that look alike, such as the enterprise_certification variants here and below, are
        // separate integer keys; each needs its own line and gets its own icon object.
        putDrawable(context, R.drawable.svg_s_enterprise_certification_darksvg, RenderDrawable.RenderState.of(new HexagonTealIcon(context)));
        putDrawable(context, R.drawable.bg_dn_file_icon_search_document, RenderDrawable.RenderState.of(new FileIcon2(context)));
        putDrawable(context, R.drawable.svg_s_report, RenderDrawable.RenderState.of(new WarningIcon(context)));
        putDrawable(context, R.drawable.svg_s_edit, RenderDrawable.RenderState.of(new Edit(context)));
        putDrawable(context, R.drawable.svg_s_search_13_13, RenderDrawable.RenderState.of(new CancelIcon(context)));
        // This id is registered again further down with another new FeedbackIcon. That later put
        // replaces the state stored here, so the object built on this line is not the one
        // getDrawable later uses.
        putDrawable(context, R.drawable.svg_s_feedback, RenderDrawable.RenderState.of(new FeedbackIcon(context)));
        putDrawable(context, R.drawable.svg_s_download_13_13, RenderDrawable.RenderState.of(new Download2(context)));
        putDrawable(context, R.drawable.svg_m_close_12_12, RenderDrawable.RenderState.of(new CloseIcon2(context)));
        putDrawable(context, R.drawable.svg_s_transit_19_16, RenderDrawable.RenderState.of(new TransitIcon(context)));
        putDrawable(context, R.drawable.search_category_audio, RenderDrawable.RenderState.of(new SearchCategoryAudioIcon(context)));
        putDrawable(context, R.drawable.svg_s_termination, RenderDrawable.RenderState.of(new PowerOffIcon(context)));
        putDrawable(context, R.drawable.svg_s_convert_to_word, RenderDrawable.RenderState.of(new MessageIcon(context)));
        putDrawable(context, R.drawable.svg_s_share, RenderDrawable.RenderState.of(new ShareIcon2(context)));
        putDrawable(context, R.drawable.svg_s_edit_add_14_14, RenderDrawable.RenderState.of(new EditAddIcon(context)));
        putDrawable(context, R.drawable.svg_s_file_select_16_16, RenderDrawable.RenderState.of(new FilterIcon2(context)));
        putDrawable(context, R.drawable.svg_s_lock_8_10, RenderDrawable.RenderState.of(new LockIcon3(context)));
        putDrawable(context, R.drawable.search_category_folder, RenderDrawable.RenderState.of(new SearchCategoryFolderIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_certification2, RenderDrawable.RenderState.of(new HexagonOutlineIcon(context)));
        putDrawable(context, R.drawable.svg_s_tv_normal, RenderDrawable.RenderState.of(new TvNormalIcon(context)));
        putDrawable(context, R.drawable.search_category_video, RenderDrawable.RenderState.of(new SearchCategoryVideoIcon(context)));
        // Icon objects are built with the context passed into initDrawables; when called from the
        // constructor that is the application context.
        putDrawable(context, R.drawable.search_category_other, RenderDrawable.RenderState.of(new SearchCategoryOtherIcon(context)));
        putDrawable(context, R.drawable.svg_s_hide_21_11, RenderDrawable.RenderState.of(new BrokenLinkIcon(context)));
        putDrawable(context, R.drawable.svg_s_delete, RenderDrawable.RenderState.of(new DeleteIcon(context)));
        putDrawable(context, R.drawable.svg_s_help, RenderDrawable.RenderState.of(new FolderIcon3(context)));
        putDrawable(context, R.drawable.svg_s_down_arrow_7_5, RenderDrawable.RenderState.of(new FilterIcon(context)));
        putDrawable(context, R.drawable.svg_s_display_19_14, RenderDrawable.RenderState.of(new DisplayIcon(context)));
        putDrawable(context, R.drawable.svg_s_retry_13_13, RenderDrawable.RenderState.of(new ClockIcon3(context)));
        putDrawable(context, R.drawable.svg_s_close_7_7, RenderDrawable.RenderState.of(new CloseThickIcon(context)));
        putDrawable(context, R.drawable.search_category_photo, RenderDrawable.RenderState.of(new SearchCategoryPhotoIcon(context)));
        putDrawable(context, R.drawable.svg_s_remind_14_14, RenderDrawable.RenderState.of(new CircleLockIcon(context)));
        putDrawable(context, R.drawable.svg_s_fixed_point, RenderDrawable.RenderState.of(new FrameIcon(context)));
        putDrawable(context, R.drawable.svg_s_file_arrow_16_16, RenderDrawable.RenderState.of(new UploadIcon2(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_certification, RenderDrawable.RenderState.of(new HexagonGlyphIcon(context)));
        putDrawable(context, R.drawable.svg_s_unfold_8_5, RenderDrawable.RenderState.of(new UnfoldIcon(context)));
        putDrawable(context, R.drawable.svg_s_savetophone, RenderDrawable.RenderState.of(new PhoneIcon(context)));
        putDrawable(context, R.drawable.svg_s_cloud_keyboard, RenderDrawable.RenderState.of(new GridCircleIcon(context)));
        putDrawable(context, R.drawable.svg_s_recent_close, RenderDrawable.RenderState.of(new CloseIcon3(context)));
        putDrawable(context, R.drawable.svg_s_close2, RenderDrawable.RenderState.of(new CloseFilledIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_transform, RenderDrawable.RenderState.of(new DocTransformIcon(context)));
        putDrawable(context, R.drawable.svg_s_directory, RenderDrawable.RenderState.of(new DirectoryIcon(context)));
        putDrawable(context, R.drawable.svg_back_top, RenderDrawable.RenderState.of(new ArrowUpIcon(context)));
        putDrawable(context, R.drawable.svg_s_recent_history, RenderDrawable.RenderState.of(new ClockIcon(context)));
        putDrawable(context, R.drawable.svg_share_title_add, RenderDrawable.RenderState.of(new PlusIcon2(context)));
        putDrawable(context, R.drawable.svg_arrow_file_tab, RenderDrawable.RenderState.of(new ArrowDownIcon(context)));
        putDrawable(context, R.drawable.ic_question_circle, RenderDrawable.RenderState.of(new RadioButtonIcon(context)));
        putDrawable(context, R.drawable.svg_s_tans_list_download, RenderDrawable.RenderState.of(new DropdownIcon(context)));
        // The audio_ai_btn ids are registered the same way as the svg ones; the cache looks only
        // at the integer id, not at the resource name or its prefix.
        putDrawable(context, R.drawable.audio_ai_btn_next_song, RenderDrawable.RenderState.of(new VolumeIcon(context)));
        putDrawable(context, R.drawable.svg_s_recent_hide, RenderDrawable.RenderState.of(new SpeedometerIcon(context)));
        putDrawable(context, R.drawable.svg_s_member_close, RenderDrawable.RenderState.of(new MemberCloseIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_detail, RenderDrawable.RenderState.of(new DocDetailIcon(context)));
        putDrawable(context, R.drawable.svg_s_show_empty_dir, RenderDrawable.RenderState.of(new FolderIcon5(context)));
        putDrawable(context, R.drawable.svg_s_fangda, RenderDrawable.RenderState.of(new FangdaIcon(context)));
        putDrawable(context, R.drawable.svg_s_recent_hide_new, RenderDrawable.RenderState.of(new SyncIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_foreground_not_collected, RenderDrawable.RenderState.of(new StarIcon(context)));
        putDrawable(context, R.drawable.svg_s_transfer, RenderDrawable.RenderState.of(new TransferIcon(context)));
        putDrawable(context, R.drawable.svg_not_selected, RenderDrawable.RenderState.of(new CircleIcon(context)));
        putDrawable(context, R.drawable.svg_s_crop, RenderDrawable.RenderState.of(new CropIcon(context)));
        putDrawable(context, R.drawable.svg_s_create, RenderDrawable.RenderState.of(new CreateIcon(context)));
        putDrawable(context, R.drawable.svg_s_cloud_close, RenderDrawable.RenderState.of(new CrossIcon(context)));
        putDrawable(context, R.drawable.svg_s_show_save, RenderDrawable.RenderState.of(new FileSearchIcon(context)));
        putDrawable(context, R.drawable.svg_netdisk_group_detail_pan_command, RenderDrawable.RenderState.of(new SearchIcon(context)));
        putDrawable(context, R.drawable.svg_s_create_record, RenderDrawable.RenderState.of(new CommentIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_foreground_speed, RenderDrawable.RenderState.of(new StorageIcon(context)));
        putDrawable(context, R.drawable.svg_s_sort_name, RenderDrawable.RenderState.of(new TextFormatIcon(context)));
        putDrawable(context, R.drawable.svg_notification_tip, RenderDrawable.RenderState.of(new BellIcon(context)));
        // Entries are not checked for kind: whatever RenderDrawable.RenderState.of accepts is
        // stored under the id, here a CashierProductItem, and getDrawable builds its drawable from
        // that state like any other.
        putDrawable(context, R.drawable.audio_ai_btn_foreground_loop_single, RenderDrawable.RenderState.of(new CashierProductItem(context)));
        putDrawable(context, R.drawable.svg_add_file_btn_note, RenderDrawable.RenderState.of(new DocumentListIcon(context)));
        putDrawable(context, R.drawable.svg_add_file_btn_excel, RenderDrawable.RenderState.of(new CancelBoxIcon(context)));
        putDrawable(context, R.drawable.svg_s_tans_list_retry, RenderDrawable.RenderState.of(new PhoneIcon2(context)));
        putDrawable(context, R.drawable.svg_s_imprint_switch_open, RenderDrawable.RenderState.of(new EyeIcon(context)));
        putDrawable(context, R.drawable.svg_app_widget_close, RenderDrawable.RenderState.of(new CloseIcon(context)));
        putDrawable(context, R.drawable.svg_s_question_help, RenderDrawable.RenderState.of(new InfoIcon(context)));
        putDrawable(context, R.drawable.svg_s_member_info, RenderDrawable.RenderState.of(new MemberInfoIcon(context)));
        putDrawable(context, R.drawable.svg_s_tans_list_upload, RenderDrawable.RenderState.of(new ExclamationIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_edit_tool_to_pdf, RenderDrawable.RenderState.of(new BookmarkIcon(context)));
        putDrawable(context, R.drawable.svg_share_title_more, RenderDrawable.RenderState.of(new MoreIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_edit_tool_to_ppt, RenderDrawable.RenderState.of(new EditIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_status_playing, RenderDrawable.RenderState.of(new PauseIcon3(context)));
        putDrawable(context, R.drawable.svg_s_doc_print, RenderDrawable.RenderState.of(new LockIcon2(context)));
        putDrawable(context, R.drawable.audio_ai_btn_playlist, RenderDrawable.RenderState.of(new TaskListIcon(context)));
        putDrawable(context, R.drawable.svg_s_done_youth, RenderDrawable.RenderState.of(new CheckCircleAltIcon(context)));
        putDrawable(context, R.drawable.svg_netdisk_group_detail_pan_qrcode, RenderDrawable.RenderState.of(new GridIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_share, RenderDrawable.RenderState.of(new ShareIcon(context)));
        putDrawable(context, R.drawable.svg_s_member_setting, RenderDrawable.RenderState.of(new UserTagIcon(context)));
        // Adding an icon means adding one more line here with its resource id. An id left out is
        // not an error; getDrawable simply returns null for it.
        putDrawable(context, R.drawable.home_card_plus, RenderDrawable.RenderState.of(new PlusIcon3(context)));
        putDrawable(context, R.drawable.svg_s_doc_paging_horizon, RenderDrawable.RenderState.of(new PauseIcon(context)));
        putDrawable(context, R.drawable.video_lesson_btn_export, RenderDrawable.RenderState.of(new FolderArrowIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_delete, RenderDrawable.RenderState.of(new DocDeleteIcon(context)));
        putDrawable(context, R.drawable.svg_add_file_btn_share, RenderDrawable.RenderState.of(new UsersIcon(context)));
        putDrawable(context, R.drawable.svg_share_pdf_icon, RenderDrawable.RenderState.of(new FileIcon(context)));
        putDrawable(context, R.drawable.icon_s_r, RenderDrawable.RenderState.of(new ArrowRightIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_status_pause, RenderDrawable.RenderState.of(new PlayIcon4(context)));
        putDrawable(context, R.drawable.svg_s_cloud_audio, RenderDrawable.RenderState.of(new RadioIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_foreground_loop_random, RenderDrawable.RenderState.of(new ChunkSentinel(context)));
        putDrawable(context, R.drawable.svg_current_collect_icon, RenderDrawable.RenderState.of(new LayersIcon(context)));
        putDrawable(context, R.drawable.svg_sort_file_tab, RenderDrawable.RenderState.of(new ChevronDownIcon2(context)));
        putDrawable(context, R.drawable.svg_s_file_back, RenderDrawable.RenderState.of(new ArrowLeftIcon(context)));
        putDrawable(context, R.drawable.svg_s_nav_horizontal, RenderDrawable.RenderState.of(new ExitIcon(context)));
        putDrawable(context, R.drawable.svg_s_pdf_to_word, RenderDrawable.RenderState.of(new ImageIcon2(context)));
        putDrawable(context, R.drawable.svg_s_doc_wps, RenderDrawable.RenderState.of(new DocWpsIcon(context)));
        putDrawable(context, R.drawable.svg_add_upload_btn, RenderDrawable.RenderState.of(new PlusIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_last_song, RenderDrawable.RenderState.of(new SkipPreviousIcon(context)));
        putDrawable(context, R.drawable.svg_s_filelist_sort_order, RenderDrawable.RenderState.of(new ArrowDownIcon2(context)));
        putDrawable(context, R.drawable.svg_s_add, RenderDrawable.RenderState.of(new AddIcon(context)));
        putDrawable(context, R.drawable.svg_s_nchose, RenderDrawable.RenderState.of(new NchoseIcon(context)));
        putDrawable(context, R.drawable.svg_s_member_edit, RenderDrawable.RenderState.of(new MemberEditIcon(context)));
        putDrawable(context, R.drawable.svg_s_nav_vertical, RenderDrawable.RenderState.of(new InboxIcon2(context)));
        putDrawable(context, R.drawable.svg_add_file_btn_word, RenderDrawable.RenderState.of(new ImageIcon(context)));
        putDrawable(context, R.drawable.icon_s_grid, RenderDrawable.RenderState.of(new GridIcon3(context)));
        putDrawable(context, R.drawable.svg_s_member_search, RenderDrawable.RenderState.of(new SearchIcon2(context)));
        putDrawable(context, R.drawable.svg_s_save, RenderDrawable.RenderState.of(new ImageListIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_download, RenderDrawable.RenderState.of(new DocDownloadIcon(context)));
        putDrawable(context, R.drawable.svg_s_scan, RenderDrawable.RenderState.of(new CollapseIcon(context)));
        putDrawable(context, R.drawable.svg_s_audio_doc_translate, RenderDrawable.RenderState.of(new ToolboxIcon(context)));
        putDrawable(context, R.drawable.svg_s_imprint_switch_close, RenderDrawable.RenderState.of(new SunIcon(context)));
        putDrawable(context, R.drawable.icon_s_list, RenderDrawable.RenderState.of(new MenuListIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_open_type, RenderDrawable.RenderState.of(new DocOpenTypeIcon(context)));
        putDrawable(context, R.drawable.svg_s_member_more, RenderDrawable.RenderState.of(new MemberMoreIcon(context)));
        putDrawable(context, R.drawable.svg_s_ai_scan, RenderDrawable.RenderState.of(new CameraIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_back, RenderDrawable.RenderState.of(new DocBackIcon(context)));
        // Because every entry is created eagerly, each added line raises the cost of the first
        // getInstance call, whether or not any screen ever asks for that id.
        putDrawable(context, R.drawable.svg_s_show_all, RenderDrawable.RenderState.of(new GridClockIcon(context)));
        putDrawable(context, R.drawable.svg_s_select, RenderDrawable.RenderState.of(new CheckBoxIcon(context)));
        putDrawable(context, R.drawable.svg_s_office_to_pdf, RenderDrawable.RenderState.of(new OfficeToPdfIcon(context)));
        putDrawable(context, R.drawable.svg_s_recent_show, RenderDrawable.RenderState.of(new EyeIcon2(context)));
        putDrawable(context, R.drawable.svg_upload_file_close_dashboard, RenderDrawable.RenderState.of(new CloseIcon5(context)));
        putDrawable(context, R.drawable.svg_s_more, RenderDrawable.RenderState.of(new MoreHorizIcon(context)));
        putDrawable(context, R.drawable.svg_s_pin, RenderDrawable.RenderState.of(new PinIcon(context)));
        putDrawable(context, R.drawable.svg_s_warn, RenderDrawable.RenderState.of(new ErrorIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_edit_tool_to_word, RenderDrawable.RenderState.of(new DownloadIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_foreground_loop_list, RenderDrawable.RenderState.of(new DiffChunk(context)));
        putDrawable(context, R.drawable.svg_s_doc_more, RenderDrawable.RenderState.of(new DocMoreIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_edit_tool_pdf_to_image, RenderDrawable.RenderState.of(new DocumentPenIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_foreground_collected, RenderDrawable.RenderState.of(new CollectedIcon(context)));
        putDrawable(context, R.drawable.svg_share_pic_icon, RenderDrawable.RenderState.of(new PhotoIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_edit_tool_to_excel, RenderDrawable.RenderState.of(new EditBookmarkIcon(context)));
        putDrawable(context, R.drawable.audio_ai_btn_alarm, RenderDrawable.RenderState.of(new CashierFeatureItem(context)));
        putDrawable(context, R.drawable.audio_ai_btn_go_folder, RenderDrawable.RenderState.of(new GoFolderIcon(context)));
        putDrawable(context, R.drawable.svg_share_tools_more, RenderDrawable.RenderState.of(new ArrowDownCircleIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_edit, RenderDrawable.RenderState.of(new DocEditIcon(context)));
        putDrawable(context, R.drawable.svg_s_recently, RenderDrawable.RenderState.of(new ClockIcon2(context)));
        // Second registration of svg_s_feedback: SparseArray.put overwrites the entry made earlier
        // in this method, so getDrawable builds its drawables from the state made around this
        // FeedbackIcon.
        putDrawable(context, R.drawable.svg_s_feedback, RenderDrawable.RenderState.of(new FeedbackIcon(context)));
        putDrawable(context, R.drawable.svg_audio_record_icon, RenderDrawable.RenderState.of(new LocationPinIcon(context)));
        putDrawable(context, R.drawable.svg_s_group_add_file, RenderDrawable.RenderState.of(new FileEditIcon(context)));
        putDrawable(context, R.drawable.svg_s_trans, RenderDrawable.RenderState.of(new SortIcon2(context)));
        putDrawable(context, R.drawable.svg_s_doc_uncollect, RenderDrawable.RenderState.of(new DocUncollectIcon(context)));
        putDrawable(context, R.drawable.svg_s_sort_time, RenderDrawable.RenderState.of(new ClockIcon4(context)));
        putDrawable(context, R.drawable.svg_add_file_btn_ppt, RenderDrawable.RenderState.of(new ParkingIcon(context)));
        putDrawable(context, R.drawable.bg_dn_file_album_icon, RenderDrawable.RenderState.of(new FolderIcon6(context)));
        putDrawable(context, R.drawable.svg_s_doc_start_play, RenderDrawable.RenderState.of(new PlayIcon(context)));
        putDrawable(context, R.drawable.svg_add_file_btn_folder, RenderDrawable.RenderState.of(new FolderRemoveIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_paging_vertical, RenderDrawable.RenderState.of(new InboxIcon(context)));
        putDrawable(context, R.drawable.titlebar_btn_search, RenderDrawable.RenderState.of(new SearchIcon3(context)));
        putDrawable(context, R.drawable.svg_s_filelist_sort_arrow, RenderDrawable.RenderState.of(new ChevronDownIcon(context)));
        putDrawable(context, R.drawable.svg_s_recent_show_new, RenderDrawable.RenderState.of(new RadioIcon2(context)));
        putDrawable(context, R.drawable.svg_share_long_pic_icon, RenderDrawable.RenderState.of(new MonitorIcon(context)));
        putDrawable(context, R.drawable.svg_s_cloud_feedback, RenderDrawable.RenderState.of(new FolderEditIcon(context)));
        putDrawable(context, R.drawable.svg_s_audio_doc_export, RenderDrawable.RenderState.of(new UploadIcon(context)));
        putDrawable(context, R.drawable.svg_s_download_success, RenderDrawable.RenderState.of(new CheckCircle(context)));
        putDrawable(context, R.drawable.svg_s_right_arrow, RenderDrawable.RenderState.of(new ChevronRightIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_edit_pdf_tools_pdf_merge, RenderDrawable.RenderState.of(new CopyIcon(context)));
        putDrawable(context, R.drawable.svg_s_done, RenderDrawable.RenderState.of(new CheckCircleIcon(context)));
        putDrawable(context, R.drawable.svg_netdisk_group_copy, RenderDrawable.RenderState.of(new DocumentListIcon2(context)));
        putDrawable(context, R.drawable.icon_feed_img_error, RenderDrawable.RenderState.of(new ImageIcon3(context)));
        putDrawable(context, R.drawable.svg_s_right_arrow2, RenderDrawable.RenderState.of(new ChevronRightIcon2(context)));
        putDrawable(context, R.drawable.svg_s_filter, RenderDrawable.RenderState.of(new FilterIcon3(context)));
        putDrawable(context, R.drawable.svg_s_trans_list_setting, RenderDrawable.RenderState.of(new TransListSettingIcon(context)));
        putDrawable(context, R.drawable.svg_s_enterprise_edit_pdf_tools, RenderDrawable.RenderState.of(new ListIcon(context)));
        putDrawable(context, R.drawable.svg_s_filelist_grid_play_icon, RenderDrawable.RenderState.of(new PlayIcon2(context)));
        putDrawable(context, R.drawable.svg_s_tans_list_pause, RenderDrawable.RenderState.of(new PauseIcon2(context)));
        putDrawable(context, R.drawable.svg_s_home_transfer, RenderDrawable.RenderState.of(new SortIcon(context)));
        putDrawable(context, R.drawable.svg_s_doc_collect, RenderDrawable.RenderState.of(new DocCollectIcon(context)));
        // Last registration. Any resource id not in this list, including 0, stays absent from
        // states, and getDrawable returns null for it.
        putDrawable(context, R.drawable.svg_netdisk_group_detail_group_link, RenderDrawable.RenderState.of(new UnlinkIcon(context)));
    }

    /**
     * The context parameter is not used here; the icon was already built by the caller, and only
     * the id and the state reach the map. The state is stored in a SparseArray of
     * Drawable.ConstantState, so RenderState has to be a ConstantState subtype for this to
     * compile.
     */
    private void putDrawable(Context context, int resId, RenderDrawable.RenderState renderState) {
        // put inserts at the id's sorted position, or replaces the value when the id is already
        // present, so a repeated id keeps the last state given.
        states.put(resId, renderState);
    }

    // Returns a new drawable for a registered resource id, or null if none is registered.
    public RenderDrawable getDrawable(Context context, int resId) {
        // SparseArray.get returns null for an id that was never put, which is how unregistered ids
        // reach the null return below.
        Drawable.ConstantState state = states.get(resId);
        if (state != null) {
            // newDrawable builds a separate drawable instance on each call, so two views can set
            // different bounds on their own drawables. The cast relies on every stored state
            // producing a RenderDrawable. putDrawable only accepts RenderDrawable.RenderState, and
            // a state that produced another Drawable type would throw ClassCastException here.
            return (RenderDrawable) (state.newDrawable());
        }
        // Callers get null for any unregistered id and must handle it. The context argument of
        // this method is never read, so any context gives the same result.
        return null;
    }
}
