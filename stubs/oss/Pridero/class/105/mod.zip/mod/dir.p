<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>1051</string><string>15</string><string>k5</string><string>hello</string><string>1</string></array>
<array><string>1052</string><string>15</string><string>k5</string><string>teacher</string><string>1</string></array>
<array><string>1053</string><string>15</string><string>k5</string><string>market</string><string>0</string></array>
</array></plist>
