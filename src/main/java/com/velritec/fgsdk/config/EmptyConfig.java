/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.velritec.fgsdk.config;

class EmptyConfig {

}
