<?xml version="1.0" encoding="UTF-8"?>
<plist><array>
<array><string>1011</string><string>Unit 18@8Greetings8@8问候</string><string>k1</string><string>5</string><string>1</string></array>
<array><string>1012</string><string>Unit 28@8At School8@8在学校</string><string>k1</string><string>5</string><string>1</string></array>
<array><string>1013</string><string>Unit 38@8Shopping8@8购物</string><string>k1</string><string>5</string><string>0</string></array>
</array></plist>
