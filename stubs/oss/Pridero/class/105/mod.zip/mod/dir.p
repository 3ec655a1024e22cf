<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>1051</string><string>5</string><string>k5</string><string>apple</string><string>1</string></array>
<array><string>1052</string><string>5</string><string>k5</string><string>cat</string><string>1</string></array>
<array><string>1053</string><string>5</string><string>k5</string><string>red</string><string>0</string></array>
</array></plist>
