/*
 * Holds one mutable, process-wide deploy type, Product unless code reassigns it.
 */
package com.baijiayun;

public class BJYPlayerSDK {

    public enum DeployType {
        Test, Product
    }

    public static DeployType DEPLOY_TYPE = DeployType.Product;
}
