/*
 * Converts text by looking up each char in SIMPLIFIED and replacing it with the char at the same
 * index in TRADITIONAL.
 */
package com.zaldavia.dev.libs.utils;

/**
 * Simplified to traditional Chinese for the reading page, character by character over the common
 * characters below; others stay as they are.
 */
public class ChineseFontUtils {
    /**
     * Paired with TRADITIONAL by index, so the two strings must keep the same order and length.
     * Adding a character means adding its counterpart at the same place in both.
     */
    private static final String SIMPLIFIED = "个们这来时为说国会对发过还没后样现开么长话见问间听里头点动门马书车东认让边从给经"
            + "两进体无实学当将觉气应与关几万儿爷妈请谁该种难虽声飞风云龙鸟鱼岁钱银铁错钟阳阴队"
            + "陆张单双华叶乐广产业义乡买卖亲记许论设识词试语读谈调谢贝负责贵费资赵轻较辆运远连"
            + "选递邮红级纪约纸线练组细终结统继续维网罗职脑脸师带帮归录岛币历压厅县变号叹吗园围"
            + "图团坏块坚场墙复够夺奋妇孙宁宝宽寻导层并库庆废异弃弯彻忆怀态总恋恶惊惯愿战户扑执"
            + "扩扫扬护报担拥择挂挥换据损摇数断旧显晓术机杀杂权条杨极构枪标树桥梦检欢残毕汉汤沟"
            + "泪洁浅济渐温湾湿满灭灯灵灾炉热爱牵犹独猎猫献环电画疗疯盖盘睁码确礼祸离积称稳穷笔"
            + "笼简类粮紧绝罚联肠胜胆脚腾艰节芦苏荣药获营蓝虑虚虫补装视览规观计训议讲证评诉诗诚"
            + "误谋贫购贴赏赛赞赶跃踪轮软转辉辞迁迈违迟适遗郑释针钢锁锅镇闪闭闯闲闹闻阅阶际陈险"
            + "随隐雾静韩页顶项顺须顾顿预领题颜额饭饮饱馆驶验骑鲜鸡鸣麦齐龟账册鹭楼铜军迹传临绵"
            + "帐";
    private static final String TRADITIONAL = "個們這來時為說國會對發過還沒後樣現開麼長話見問間聽裡頭點動門馬書車東認讓邊從給經"
            + "兩進體無實學當將覺氣應與關幾萬兒爺媽請誰該種難雖聲飛風雲龍鳥魚歲錢銀鐵錯鐘陽陰隊"
            + "陸張單雙華葉樂廣產業義鄉買賣親記許論設識詞試語讀談調謝貝負責貴費資趙輕較輛運遠連"
            + "選遞郵紅級紀約紙線練組細終結統繼續維網羅職腦臉師帶幫歸錄島幣歷壓廳縣變號嘆嗎園圍"
            + "圖團壞塊堅場牆復夠奪奮婦孫寧寶寬尋導層並庫慶廢異棄彎徹憶懷態總戀惡驚慣願戰戶撲執"
            + "擴掃揚護報擔擁擇掛揮換據損搖數斷舊顯曉術機殺雜權條楊極構槍標樹橋夢檢歡殘畢漢湯溝"
            + "淚潔淺濟漸溫灣濕滿滅燈靈災爐熱愛牽猶獨獵貓獻環電畫療瘋蓋盤睜碼確禮禍離積稱穩窮筆"
            + "籠簡類糧緊絕罰聯腸勝膽腳騰艱節蘆蘇榮藥獲營藍慮虛蟲補裝視覽規觀計訓議講證評訴詩誠"
            + "誤謀貧購貼賞賽贊趕躍蹤輪軟轉輝辭遷邁違遲適遺鄭釋針鋼鎖鍋鎮閃閉闖閒鬧聞閱階際陳險"
            + "隨隱霧靜韓頁頂項順須顧頓預領題顏額飯飲飽館駛驗騎鮮雞鳴麥齊龜賬冊鷺樓銅軍跡傳臨綿"
            + "帳";

    public static String cnChangeHk(String text) {
        // Null in, null out.
        if (text == null) return null;
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // A linear search for each char. The first character of SIMPLIFIED becomes the first
            // of TRADITIONAL, and a char that is not found (k is -1) is left as it is.
            int k = SIMPLIFIED.indexOf(chars[i]);
            if (k >= 0) chars[i] = TRADITIONAL.charAt(k);
        }
        return new String(chars);
    }
}
