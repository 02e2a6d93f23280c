/*
 * Inherits all FileProvider behaviour unchanged under its own class name.
 */
package com.example.xinxinxiangyue.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
