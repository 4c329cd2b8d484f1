/*
 * Holds process-wide static lookup tables for the payment flow, filled by static initializers when
 * the class loads: four-character result codes with their Chinese messages, channel models, and
 * bank codes mapped to logo file names. A result code handed back to callers is a two-character
 * channel code followed by a four-character result code. getIntentForCode builds that code from
 * getChannelCode and the message table. The isResult checks strip the two-character prefix again
 * before comparing. Channel lookups scan channelModelDic linearly and return what
 * ChannelModel.createChannelModel builds from the matching entry.
 */
package com.evrera.pay.code;

import android.content.Intent;

import com.evrera.pay.channel.AlipayChannel;
import com.evrera.pay.channel.SamsungPayChannel;
import com.evrera.pay.channel.UpayChannel;
import com.evrera.pay.channel.WechatPayChannel;
import com.evrera.pay.model.ChannelModel;
import com.evrera.pay.util.MyJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DicConstants {
    /**
     * Callers see these behind a two-character channel prefix, so success from an unknown channel
     * reads "000000".
     */
    public static final String RESULT_SUCCESS               = "0000";//成功
    public static final String RESULT_FAIL                  = "0400";
    public static final String RESULT_CANCEL                = "0300";
    public static final String RESULT_unknown               = "0999";
    public static final String RESULT_ERROR_CODE_PARAM      = "0401";//参数无效
    public static final String RESULT_ERROR_CODE_INIT       = "0402";
    public static final String RESULT_ERROR_CODE_ChannelEmpty = "0403";
    public static final String RESULT_ERROR_CODE_StartApp   = "0406";
    public static final String RESULT_ERROR_CODE_UserCancel = "0416";

    //支付平台订单状态
    public static Map  resultCodeDic   = new HashMap();
    public static String ProductId_Upay   = "upay";
    public static String ProductId_WECHAT  = "WEIXIN_PAY_ANDROID";
    public static String ProductId_SAMSUNG = "SAMSUNG_PAY";
    public static String ProductId_Alipay = "ALIPAY_PAY_ANDROID";

    /**
     * Lookups below match on each value's getName() or getProductId(), not on the map key. HashMap
     * iteration order is unspecified, so a duplicate name or product id would make the match
     * order-dependent.
     */
    public static Map channelModelDic = new HashMap();

    static {
        channelModelDic.put("upay", new ChannelModel("upay", "01", "收银台", ProductId_Upay, UpayChannel.class.getName(), null, null));
        channelModelDic.put("wx", new ChannelModel("wx", "02", "微信支付", ProductId_WECHAT, WechatPayChannel.class.getName(), "com.tencent.mm.opensdk.openapi.WXAPIFactory", "com.tencent.mm"));
        channelModelDic.put("samsung", new ChannelModel("samsung", "03", "三星支付", ProductId_SAMSUNG, SamsungPayChannel.class.getName(), "com.unionpay.UPPayAssistEx", null));
        channelModelDic.put("alipay",new ChannelModel("alipay", "04", "支付宝支付", ProductId_Alipay, AlipayChannel.class.getName(),null,null));
    }



    //银行图片对应字典
    public static Map bankImgDic = new HashMap();

    static {
        // Values are asset file names that getBankImg returns unchanged.
        bankImgDic.put("B001", "umf_logo_bank_rl_b001.png");
        bankImgDic.put("B002", "umf_logo_bank_rl_b002.png");
        bankImgDic.put("B004", "umf_logo_bank_rl_b004.png");
        bankImgDic.put("B014", "umf_logo_bank_rl_b014.png");
        bankImgDic.put("B010", "umf_logo_bank_rl_b010.png");
        bankImgDic.put("B009", "umf_logo_bank_rl_b009.png");
        bankImgDic.put("B003", "umf_logo_bank_rl_b003.png");
        bankImgDic.put("B015", "umf_logo_bank_rl_b015.png");
        bankImgDic.put("B005", "umf_logo_bank_rl_b005.png");
        bankImgDic.put("B006", "umf_logo_bank_rl_b006.png");
        bankImgDic.put("B041", "umf_logo_bank_rl_b041.png");
        bankImgDic.put("B012", "umf_logo_bank_rl_b012.png");
        bankImgDic.put("B008", "umf_logo_bank_rl_b008.png");
        bankImgDic.put("B011", "umf_logo_bank_rl_b011.png");
        bankImgDic.put("B007", "umf_logo_bank_rl_b007.png");
    }

    //初始化字典
    static {
        // Only these seven codes have messages, so RESULT_CANCEL ("0300") and RESULT_unknown
        // ("0999") resolve to null in getResultMsgForCode.
        resultCodeDic.put("0000", "支付完成");
        resultCodeDic.put("0400", "支付失败");
        resultCodeDic.put("0401", "参数无效");//参数无效
        resultCodeDic.put("0402", "查单失败");//查单失败
        resultCodeDic.put("0403", "无可用支付通道");
        resultCodeDic.put("0406", "启动支付方式失败");
        resultCodeDic.put("0416", "用户取消");
    }

    /**
     * 获取银行账户类型描述
     */
    public static String getBankAccTypeStr(String code){
        // Only the exact string "0" means a savings card; anything else, including null or "00",
        // yields the credit-card text.
        if("0".equals(code))
            return "储蓄卡";
        return "信用卡";
    }

    /**
     * A null bankCode is simply absent from the HashMap, so it also gets the fallback logo.
     */
    public static String getBankImg(String bankCode) {
        // Unlisted bank codes fall back to the generic logo; the keys must match exactly.
        if (bankImgDic.containsKey(bankCode)) {
            return bankImgDic.get(bankCode).toString();
        } else {
            return "umf_logo_bank_rl_other.png";
        }
    }

    /**
     * Returns the code of the first model whose name equals channelName, or "00" when none does.
     */
    public static String getChannelCode(String channelName) {
        Iterator it = channelModelDic.entrySet().iterator();
        ChannelModel channelModel = null;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            channelModel = (ChannelModel) entry.getValue();
            if (channelModel.getName().equals(channelName)) {
                break;
            } else {
                // Clearing on each miss is what lets an unmatched name end at "00". Without it,
                // the last entry visited would supply the code.
                channelModel = null;
            }
        }
        if(channelModel!=null)
            return channelModel.getCode();
        return "00";
    }

    /**
     * 获取返回码对应的Intent
     */
    public static Intent getIntentForCode(String channelName,String result_code,Map channel_data) {
        Intent intent =new Intent();
        intent.putExtra("channel",channelName);
        // For an unknown channel name and "0400", the code is "00" + "0400" = "000400".
        intent.putExtra("code",getChannelCode(channelName)+ result_code);
        // The message is keyed by the bare four-character code, without the channel prefix.
        intent.putExtra("msg", getResultMsgForCode(result_code));
        // When channel_data is null the extra is left out entirely. A null serialization is stored
        // as an empty string.
        if(channel_data!=null){
            String content_str=MyJson.mapToString(channel_data);
            intent.putExtra("channel_data",content_str==null?"":content_str);
        }
        return intent;
    }

    /**
     * 获取结果状态提示语
     */
    public static String getResultMsgForCode(String result_code) {
        return (String) resultCodeDic.get(result_code);
    }

    /**
     * Returns null when no model's name matches.
     */
    public static ChannelModel createChannelModelFromName(String channelName) {
        Iterator it = channelModelDic.entrySet().iterator();
        ChannelModel channelModel = null;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            channelModel = (ChannelModel) entry.getValue();
            if (channelModel.getName().equals(channelName)) {
                return ChannelModel.createChannelModel(channelModel);
            }
        }
        return null;
    }

    /**
     * Same scan as createChannelModelFromName, but matching on product id.
     */
    public static ChannelModel createChannelModelFromProductId(String productId) {
        Iterator it = channelModelDic.entrySet().iterator();
        ChannelModel channelModel = null;
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            channelModel = (ChannelModel) entry.getValue();
            if (channelModel.getProductId().equals(productId)) {
                return ChannelModel.createChannelModel(channelModel);
            }
        }
        return null;
    }

    /**
     * Drops the first two characters, the channel prefix, and compares the rest: "000000" becomes
     * "0000" and gives true. The code must be non-null and at least two characters long, or the
     * call throws.
     */
    public static boolean isResultOk(String code){
        return RESULT_SUCCESS.equals(code.subSequence(2, code.length()).toString());
    }
    /**
     * Same prefix stripping, compared with "0400".
     */
    public static boolean isResultFail(String code){
        return RESULT_FAIL.equals(code.subSequence(2, code.length()).toString());
    }

    /**
     * Same prefix stripping, compared with "0300".
     */
    public static boolean isResultCancel(String code) {
        return RESULT_CANCEL.equals(code.subSequence(2, code.length()).toString());
    }
    /**
     * Ignores the code and returns true for every input.
     */
    public static boolean isResultFinish(String code) {
        return true;
    }
}
