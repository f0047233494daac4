/*
 * Paths are grouped by area: app setup, home and goods, comments, orders, account payments,
 * sign-up and addresses. Several constants are aliases holding the same string as another, so
 * their tags cannot be told apart.
 */
package com.telnotix.component.request;

/**
 * Paths of the shop API under ServerConfig's root. Each also tags the handler messages of its
 * reply; the few that only tag a message name the request whose reply they report.
 */
public class ApiConstants {
    public static final String CONFIG = "config";
    public static final String PAYMENT = "shop/payment";
    public static final String DEVICE_TOKEN = "device/setDeviceToken";

    public static final String HOME_DATA = "home/data";
    public static final String HOME_BANNER = "home/banner";
    public static final String CATEGORY = "category";
    public static final String SEARCH_KEYWORDS = "searchKeywords";
    public static final String CATEGORY_LIST = "category/list";
    public static final String BRAND_LIST = "brand/list";
    public static final String GOODS_LIST = "goods/list";
    public static final String GOODS_DETAIL = "goods/detail";
    public static final String GOODS_DESC = "goods/desc";
    public static final String CART_CREATE = "cart/create";
    public static final String FAVOURITE_CREATE = "user/collect/create";
    public static final String COLLECT_LIST = "user/collect/list";
    public static final String COLLECT_DELETE = "user/collect/delete";

    /**
     * COMMENTS has no slash; CommentListCallback and CommentMoreCallback tag their messages with
     * it, so both pages report under one tag.
     */
    public static final String COMMENTS = "comments";
    public static final String COMMENT_LIST = "goods/comments";
    public static final String COMMENT_CREATE = "comment/create";
    /**
     * These three aliases carry the same strings as COMMENT_CREATE and COMMENT_LIST, so a message
     * tagged CHAT_SEND equals one tagged COMMENT_CREATE or GOODS_COMMENT_CREATE, and changing a
     * base value moves every alias with it.
     */
    public static final String CHAT_SEND = COMMENT_CREATE;
    public static final String GOODS_COMMENTS = COMMENT_LIST;
    public static final String GOODS_COMMENT_CREATE = COMMENT_CREATE;

    public static final String ORDER_LIST = "order/list";
    public static final String ORDER_PAY = "order/pay";
    public static final String ORDER_CANCEL = "order/cancel";
    public static final String ORDER_DELETE = "order/delete";
    public static final String ORDER_CONFIRM = "order/affirmReceived";
    public static final String ORDER_SUBMIT_PAYMENT = "order/submitPayment";
    public static final String ORDER_RETURN = "order/return";

    public static final String PAYMENT_SUBMIT = "user/account/pay";
    public static final String PAYMENT_QUERY = "user/account/query";
    public static final String RECHARGE_SUBMIT = "user/account/deposit";
    public static final String PAYMENT_LIST = "user/account/record";
    public static final String PAYMENT_CANCEL = "user/account/cancel";

    public static final String FIELD_LIST = "user/signupFields";
    public static final String REGISTER = "user/signup";
    public static final String SEND_VALIDATE_CODE = "validate/send";
    public static final String VERIFY_CODE = "validate/check";
    /**
     * REGISTER_INFO and REGISTER_VALIDATE reuse the validation-code paths, so these sign-up steps
     * post to validate/send and validate/check, and their tags match SEND_VALIDATE_CODE and
     * VERIFY_CODE.
     */
    public static final String REGISTER_INFO = SEND_VALIDATE_CODE;
    public static final String REGISTER_VALIDATE = VERIFY_CODE;

    public static final String ADDRESS_LIST = "address/list";
    public static final String ADDRESS_CHECK = "address/check";
    public static final String ADDRESS_DETAIL = "address/info";
    public static final String ADDRESS_DELETE = "address/delete";
    /**
     * Used by AddressManager.saveAddress, which sends consignee, tel and address to this add path.
     */
    public static final String ADDRESS_STATUS = "address/add";
    /**
     * Used by AddressManager.setDefaultAddress with an address_id body.
     */
    public static final String ADDRESS_UPDATE = "address/setDefault";
    /**
     * Used by AddressManager.loadRegions with a parent_id body.
     */
    public static final String REGION_LIST = "region";
}
