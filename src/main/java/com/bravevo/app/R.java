package com.bravevo.app;

public final class R {

    private R() {
    }

    public static final class array {
        public static int chart_type_options = 0x7f030000;
        public static int duration_options = 0x7f030001;

        private array() {
        }
    }

    public static final class color {
        public static int backgroundColor = 0x7f06001d;
        public static int black = 0x7f060022;
        public static int cardBackgroundColor = 0x7f06002d;
        public static int cardNumberColor = 0x7f06002e;
        public static int cardSubtextColor = 0x7f06002f;
        public static int cardTextColor = 0x7f060030;
        public static int cardTextColorSecondary = 0x7f060031;
        public static int cardTitleColorPrimary = 0x7f060032;
        public static int cardTitleColorSecondary = 0x7f060033;
        public static int cardTotalLabelColor = 0x7f060034;
        public static int colorAccent = 0x7f060039;
        public static int colorIncoming = 0x7f06003a;
        public static int colorMissed = 0x7f06003b;
        public static int colorOutgoing = 0x7f06003c;
        public static int colorPrimary = 0x7f06003d;
        public static int colorPrimaryDark = 0x7f06003e;
        public static int colorRejected = 0x7f06003f;
        public static int fabBackgroundColor = 0x7f060077;
        public static int fabIconColor = 0x7f060078;
        public static int glow_color = 0x7f06007b;
        public static int textColorPrimary = 0x7f06031f;
        public static int textColorSecondary = 0x7f060320;
        public static int white = 0x7f060332;

        private color() {
        }
    }

    public static final class dimen {
        public static int glow_radius = 0x7f070093;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_search_bar = 0x7f080079;
        public static int circle_background = 0x7f080082;
        public static int circle_background_primary = 0x7f080083;
        public static int ic_back_to_app = 0x7f0800a0;
        public static int ic_copy_outline = 0x7f0800a9;
        public static int ic_nav_analytics = 0x7f0800b2;
        public static int ic_nav_contacts = 0x7f0800b3;
        public static int ic_nav_dark_mode = 0x7f0800b4;
        public static int ic_nav_followups = 0x7f0800b5;
        public static int ic_nav_heatmap = 0x7f0800b6;
        public static int ic_nav_home = 0x7f0800b7;
        public static int ic_nav_logout = 0x7f0800b8;
        public static int ic_nav_logs = 0x7f0800b9;
        public static int ic_nav_payment = 0x7f0800ba;
        public static int ic_nav_profile = 0x7f0800bb;
        public static int ic_nav_response = 0x7f0800bc;
        public static int ic_nav_web = 0x7f0800bd;
        public static int ic_nav_weekly = 0x7f0800be;
        public static int ic_whatsapp_outline = 0x7f0800c1;
        public static int rounded_bg = 0x7f08010a;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_sync = 0x7f090040;
        public static int barChart = 0x7f090059;
        public static int btn0 = 0x7f090062;
        public static int btn1 = 0x7f090063;
        public static int btn2 = 0x7f090064;
        public static int btn3 = 0x7f090065;
        public static int btn4 = 0x7f090066;
        public static int btn5 = 0x7f090067;
        public static int btn6 = 0x7f090068;
        public static int btn7 = 0x7f090069;
        public static int btn8 = 0x7f09006a;
        public static int btn9 = 0x7f09006b;
        public static int btnBackspace = 0x7f09006c;
        public static int btnCall = 0x7f09006d;
        public static int btnContacts = 0x7f09006e;
        public static int btnContinue = 0x7f09006f;
        public static int btnCopy = 0x7f090070;
        public static int btnGrantPermission = 0x7f090071;
        public static int btnHash = 0x7f090072;
        public static int btnLogin = 0x7f090073;
        public static int btnLogout = 0x7f090074;
        public static int btnPlay = 0x7f090075;
        public static int btnPurchaseNow = 0x7f090076;
        public static int btnRegister = 0x7f090077;
        public static int btnStar = 0x7f090078;
        public static int btnWhatsApp = 0x7f090079;
        public static int cardIncoming = 0x7f090080;
        public static int cardMissed = 0x7f090081;
        public static int cardOutgoing = 0x7f090082;
        public static int cardRejected = 0x7f090083;
        public static int cardTotalCalls = 0x7f090084;
        public static int cardWaIncoming = 0x7f090085;
        public static int cardWaMissed = 0x7f090086;
        public static int cardWaOutgoing = 0x7f090087;
        public static int cardWaRejected = 0x7f090088;
        public static int cardWaTotal = 0x7f090089;
        public static int cbAgree = 0x7f09008a;
        public static int composeFilterView = 0x7f09009d;
        public static int composeMainFiltersView = 0x7f09009e;
        public static int drawer_layout = 0x7f0900c9;
        public static int drawer_layout_reports = 0x7f0900ca;
        public static int etCompanyCode = 0x7f0900d8;
        public static int etCompanyName = 0x7f0900d9;
        public static int etDepartment = 0x7f0900da;
        public static int etEmail = 0x7f0900db;
        public static int etEmployeeCode = 0x7f0900dc;
        public static int etName = 0x7f0900dd;
        public static int etPassword = 0x7f0900de;
        public static int etPrimaryPhone = 0x7f0900df;
        public static int etSearch = 0x7f0900e0;
        public static int etSearchContacts = 0x7f0900e1;
        public static int etSecondaryPhone = 0x7f0900e2;
        public static int fabDialer = 0x7f0900e6;
        public static int ivAppIcon = 0x7f09011c;
        public static int ivCallTypeIcon = 0x7f09011d;
        public static int ivNavProfile = 0x7f09011e;
        public static int ivProfilePic = 0x7f09011f;
        public static int layoutPackInfo = 0x7f090125;
        public static int llCallTypeAnalysisContainer = 0x7f09012f;
        public static int llPermissionRequired = 0x7f090130;
        public static int llSectionFreq = 0x7f090131;
        public static int llSectionHeatmap = 0x7f090132;
        public static int llSectionLogs = 0x7f090133;
        public static int llSectionResponse = 0x7f090134;
        public static int llSectionType = 0x7f090135;
        public static int llSectionWeekly = 0x7f090136;
        public static int nav_admin_panel = 0x7f090176;
        public static int nav_app_uses = 0x7f090177;
        public static int nav_battery_opt = 0x7f090178;
        public static int nav_dark_mode = 0x7f090179;
        public static int nav_home = 0x7f09017a;
        public static int nav_logout = 0x7f09017b;
        public static int nav_payment = 0x7f09017c;
        public static int nav_profile = 0x7f09017d;
        public static int nav_rep_freq = 0x7f09017e;
        public static int nav_rep_heatmap = 0x7f09017f;
        public static int nav_rep_logs = 0x7f090180;
        public static int nav_rep_response = 0x7f090181;
        public static int nav_rep_type = 0x7f090182;
        public static int nav_rep_weekly = 0x7f090183;
        public static int nav_smart_contacts = 0x7f090184;
        public static int nav_view = 0x7f090185;
        public static int nav_view_reports = 0x7f090186;
        public static int pbLoading = 0x7f0901b0;
        public static int plansContainer = 0x7f0901b4;
        public static int progressBar = 0x7f0901ba;
        public static int progressBarRegister = 0x7f0901bb;
        public static int rbCompany = 0x7f0901c0;
        public static int rbEmployee = 0x7f0901c1;
        public static int rbLoginCompany = 0x7f0901c2;
        public static int rbLoginEmployee = 0x7f0901c3;
        public static int rbLoginSingleUser = 0x7f0901c4;
        public static int rbSingleUser = 0x7f0901c5;
        public static int recyclerViewCalls = 0x7f0901c7;
        public static int recyclerViewContactHistory = 0x7f0901c8;
        public static int recyclerViewContacts = 0x7f0901c9;
        public static int rgLoginRole = 0x7f0901cc;
        public static int rgUsedBy = 0x7f0901cd;
        public static int rvAppUsage = 0x7f0901d4;
        public static int rvCallLogsTable = 0x7f0901d5;
        public static int spinnerCompany = 0x7f090201;
        public static int tabLayout = 0x7f090216;
        public static int tlHourlyHeatmap = 0x7f09023b;
        public static int tlResponseTime = 0x7f09023c;
        public static int tlTopClientsContainer = 0x7f09023d;
        public static int tlWeeklyReport = 0x7f09023e;
        public static int toolbar = 0x7f090240;
        public static int toolbarAdmin = 0x7f090241;
        public static int toolbarAppUsage = 0x7f090242;
        public static int toolbarContact = 0x7f090243;
        public static int toolbarContacts = 0x7f090244;
        public static int toolbarHistory = 0x7f090245;
        public static int toolbarPayment = 0x7f090246;
        public static int toolbarProfile = 0x7f090247;
        public static int toolbarReports = 0x7f090248;
        public static int tvAppName = 0x7f090254;
        public static int tvAppUsageTime = 0x7f090255;
        public static int tvAvgCallback = 0x7f090256;
        public static int tvBestCallback = 0x7f090257;
        public static int tvCallTime = 0x7f090258;
        public static int tvContactCalls = 0x7f090259;
        public static int tvContactDuration = 0x7f09025a;
        public static int tvContactIncoming = 0x7f09025b;
        public static int tvContactInitial = 0x7f09025c;
        public static int tvContactMissed = 0x7f09025d;
        public static int tvContactName = 0x7f09025e;
        public static int tvContactNumber = 0x7f09025f;
        public static int tvContactOutgoing = 0x7f090260;
        public static int tvContactTalkTime = 0x7f090261;
        public static int tvDialerNumber = 0x7f090262;
        public static int tvDuration = 0x7f090263;
        public static int tvGoToLogin = 0x7f090264;
        public static int tvGoToRegister = 0x7f090265;
        public static int tvHeatmapTotal = 0x7f090266;
        public static int tvIncoming = 0x7f090267;
        public static int tvIncomingTime = 0x7f090268;
        public static int tvInitials = 0x7f090269;
        public static int tvMissed = 0x7f09026a;
        public static int tvNavHeaderPhone = 0x7f09026b;
        public static int tvOutgoing = 0x7f09026c;
        public static int tvOutgoingTime = 0x7f09026d;
        public static int tvPackDuration = 0x7f09026e;
        public static int tvPackExpiry = 0x7f09026f;
        public static int tvPackPrice = 0x7f090270;
        public static int tvPackPurchased = 0x7f090271;
        public static int tvPhoneNumber = 0x7f090272;
        public static int tvProfileCode = 0x7f090273;
        public static int tvProfileDept = 0x7f090274;
        public static int tvProfileEmail = 0x7f090275;
        public static int tvProfileEmpName = 0x7f090276;
        public static int tvProfileName = 0x7f090277;
        public static int tvProfilePhone = 0x7f090278;
        public static int tvProfileSecPhone = 0x7f090279;
        public static int tvRejected = 0x7f09027a;
        public static int tvSimSlot = 0x7f09027b;
        public static int tvTalkTimeToday = 0x7f09027c;
        public static int tvTalkTimeYesterday = 0x7f09027d;
        public static int tvTotalCalls = 0x7f09027e;
        public static int tvVerificationStatus = 0x7f09027f;
        public static int tvVerifyNow = 0x7f090280;
        public static int tvWaIncoming = 0x7f090281;
        public static int tvWaIncomingTime = 0x7f090282;
        public static int tvWaMissed = 0x7f090283;
        public static int tvWaOutgoing = 0x7f090284;
        public static int tvWaOutgoingTime = 0x7f090285;
        public static int tvWaRejected = 0x7f090286;
        public static int tvWaTalkTimeToday = 0x7f090287;
        public static int tvWaTalkTimeYesterday = 0x7f090288;
        public static int tvWorkingHours = 0x7f090289;
        public static int tvWorstCallback = 0x7f09028a;
        public static int webView = 0x7f090299;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_admin_dashboard = 0x7f0c001c;
        public static int activity_app_usage = 0x7f0c001d;
        public static int activity_call_history = 0x7f0c001e;
        public static int activity_contact_detail = 0x7f0c001f;
        public static int activity_contacts = 0x7f0c0020;
        public static int activity_dialer = 0x7f0c0021;
        public static int activity_login = 0x7f0c0022;
        public static int activity_main = 0x7f0c0023;
        public static int activity_payment = 0x7f0c0024;
        public static int activity_plan_expired = 0x7f0c0025;
        public static int activity_policy = 0x7f0c0026;
        public static int activity_profile = 0x7f0c0027;
        public static int activity_register = 0x7f0c0028;
        public static int activity_reports = 0x7f0c0029;
        public static int item_app_usage = 0x7f0c003c;
        public static int item_call_log = 0x7f0c003d;
        public static int item_contact = 0x7f0c003e;
        public static int item_contact_report = 0x7f0c003f;
        public static int nav_header = 0x7f0c0073;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_main = 0x7f0e0000;
        public static int nav_menu = 0x7f0e0001;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f12001c;
        public static int navigation_drawer_close = 0x7f1200ec;
        public static int navigation_drawer_open = 0x7f1200ed;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 0x7f13000b;
        public static int AppTheme_Light = 0x7f13000c;
        public static int CardTheme = 0x7f130121;
        public static int CustomCardViewStyle = 0x7f130126;

        private style() {
        }
    }

    public static final class xml {
        public static int provider_paths = 0x7f150001;

        private xml() {
        }
    }
}
